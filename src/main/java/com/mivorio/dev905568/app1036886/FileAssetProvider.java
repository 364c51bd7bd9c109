/*
 * Read-only content provider that serves files from the app's assets. The URI path without its
 * leading slash names the asset. Both open methods return an AssetFileDescriptor from
 * AssetManager.openFd, and query returns a one-row cursor describing the file. Every URI is
 * reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev905568.app1036886;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by both open methods and by query.
     */
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        // Needs MivorioApplication.onCreate to have run so the resources are cached.
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing can be removed, so zero rows are always reported; update does the same.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is typed as JPEG, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: the path /photos/a.jpg gives the asset name photos/a.jpg. openFd throws for
        // assets stored compressed in the APK, which ends in the catch below.
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Resolved the same way as openAssetFile; the MIME filter and options are not consulted.
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor matrixCursor;
        // A size of 0 also covers an asset that failed to open, and in that case the _size column
        // is left out.
        long fileSize = 0;
        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                AssetFileDescriptor asset = this.assetManager.openFd(fileName);
                if (asset != null) {
                    fileSize = asset.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed straight away,
                        // and close failures are ignored.
                        asset.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        if (fileSize == 0) {
            matrixCursor = new MatrixCursor(new String[]{"_display_name", "mime_type", "_data"});
        } else {
            matrixCursor = new MatrixCursor(new String[]{"_display_name", "_size", "mime_type", "_data"});
        }
        if (fileSize == 0) {
            // _data holds the last path segment rather than a filesystem path. Example:
            // .../photos/a.jpg yields a.jpg for both the name and _data.
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), Long.valueOf(fileSize), "image/jpeg", uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
