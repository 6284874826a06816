// Stand-in for Google Drive's DriveScopes (part of the local Drive replacement).
package com.google.api.services.drive;

public class DriveScopes {
    public static final String DRIVE = "https://www.googleapis.com/auth/drive";
}
