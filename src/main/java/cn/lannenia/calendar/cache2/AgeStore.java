/*
 * Stores string and long values per key in limitedage.properties inside the given directory. The
 * file is read once, on first use, into an in-memory Properties object that all later reads and
 * writes go through. Each write rewrites the whole file from that object.
 */
package cn.lannenia.calendar.cache2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AgeStore {
    private Properties properties;
    private File file;

    public AgeStore(File directory) {
        this.file = new File(directory, "limitedage.properties");
    }

    private Properties getProperties() {
        // Load and read errors are ignored, so a missing or unreadable file leaves an empty set
        // and later reads return their defaults.
        if (properties == null) {
            properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                properties.load(fis);
            } catch (IOException e) {

            } catch (Exception e) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return properties;
    }

    private void setProperties(Properties p) {
        if (p == null)
            return;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            p.store(fos, null);
            fos.flush();
        } catch (IOException e) {

        } catch (Exception e) {

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                }
            }
        }
    }

    public long getLong(String key, long defVal) {
        try {
            // A stored value that is not a number falls back to defVal.
            return Long.parseLong(getString(key, String.valueOf(defVal)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public String getString(String key, String defVal) {
        return getProperties().getProperty(key, defVal);
    }

    public void remove(String key) {
        Properties p = getProperties();
        p.remove(key);
        setProperties(p);
    }

    public void setLong(String key, long value) {
        // Zero and negative values are not stored, so any earlier value for the key stays in
        // place.
        if (value > 0) {
            setString(key, String.valueOf(value));
        }
    }

    public void setString(String key, String value) {
        // Properties cannot hold null values, so a null value is ignored.
        if (value != null) {
            Properties p = getProperties();
            p.setProperty(key, value);
            setProperties(p);
        }
    }
}
