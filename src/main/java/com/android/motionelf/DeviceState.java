package com.android.motionelf;

/**
 * The name the overlay classes use for the shared static state in AppConfig.
 */
public class DeviceState extends AppConfig {
}
