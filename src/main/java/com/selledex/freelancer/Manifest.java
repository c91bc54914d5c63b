package com.selledex.freelancer;

public final class Manifest {
    /**
     * Each value must match the platform permission name exactly to have any effect.
     */
    public static final class permission {
        /**
         * Allows an application to create, delete, mount, and unmount filesystem volumes to which it has write access.
         **/
        public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        /**
         * Allows an application to write to the SD card.
         **/
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
