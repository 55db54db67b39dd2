/*
 * Stand-in for Google Play services location (a service of the device): an API of Play services.
 */
package com.google.android.gms.common.api;

public final class Api {
}
