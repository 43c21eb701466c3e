/*
 * Keeps app-wide static state in one place; the lists are mutable and shared, so whatever fills
 * them is seen by every screen until something clears them.
 */
package com.midevex.photoalbums;

import com.midevex.photoalbums.AppData.AppEntry;

import java.util.ArrayList;

/**
 * Lists shared by the screens: the feeds' apps that are not installed, filled by
 * MainActivity.XmlLoadTask, and the cap on the photos of one page.
 */
public class AppLists {
    public static ArrayList<AppEntry> updatedAppsList = new ArrayList<AppEntry>();
    public static ArrayList<AppEntry> latestApps = new ArrayList<AppEntry>();
    public static final int maxImageCount = 5;
}
