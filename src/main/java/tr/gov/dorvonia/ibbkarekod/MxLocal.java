/*
 * Stores one serializable object per named file in the app's private storage using Java
 * serialization, and reads it back. write replaces the file's contents. read returns null when the
 * file is absent or cannot be deserialized, so callers treat null as nothing stored.
 */
package tr.gov.dorvonia.ibbkarekod;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MxLocal {
    public static void write(Context context,Object Data, String filename) {
        FileOutputStream out = null;
        ObjectOutputStream objFile = null;
        try {
            out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            objFile = new ObjectOutputStream(out);
            objFile.writeObject(Data);

            out.getFD().sync();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it.
                if (objFile != null) objFile.close();
            } catch (IOException e) {
            }
        }
    }

    public static Object read(Context _context, String filename) {
        FileInputStream in = null;
        ObjectInputStream objFile = null;
        Object response = null;
        try {

            in = _context.getApplicationContext().openFileInput(filename);
            objFile = new ObjectInputStream(in);
            // Returns the stored object as a plain Object, and the caller casts it back to the
            // type it wrote.
            response = objFile.readObject();

        } catch (FileNotFoundException e) {
            // nothing stored yet
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // The file stream is closed on its own only when the object stream could not be
                // built around it.
                if (objFile != null) objFile.close();
                else if (in != null) in.close();
            } catch (IOException e) {
            }
        }
        return response;
    }
}
