/*
 * Stand-in for Google Play services' "not available" error
 * (com.google.android.gms.common.GooglePlayServicesNotAvailableException); Play services of this
 * age cannot be had. The stand-in services are always there, so it is never thrown.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
