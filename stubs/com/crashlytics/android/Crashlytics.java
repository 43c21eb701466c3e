// Stand-in for Crashlytics (not served here): no crash is reported anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
