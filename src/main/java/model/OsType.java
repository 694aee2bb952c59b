/*
 * Operating system type the core stores for this device.
 */
package model;

public enum OsType {
    ANDROID
}
