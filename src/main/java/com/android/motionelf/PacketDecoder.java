package com.android.motionelf;

/**
 * Held by UsbHost for its reports; the reports are relayed to the driver as they come, so there is
 * nothing to decode yet.
 */
class PacketDecoder {
}
