// Stand-in for SQLCipher's loadLibs: the served AAR's native library cannot load into this JVM,
// and SearchDBHelper opens the file through Android's own SQLite, so there is nothing to load.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {
    /**
     * Empty; SQLCipher loads its native libraries here.
     */
    public static void loadLibs(Context context) {
    }
}
