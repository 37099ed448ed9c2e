// Replacement for Fast Android Networking (com.androidnetworking.common.Priority).
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
