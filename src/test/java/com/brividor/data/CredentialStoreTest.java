/*
 * Checks CredentialStore.loadCredentials against a data.xml file in private app storage: with no
 * file it returns null, and when there are several data elements a later one overwrites earlier
 * fields one by one, while fields it lacks keep their earlier values.
 */
package com.brividor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CredentialStoreTest {

    /**
     * Writes UTF-8 bytes to the same private file name that loadCredentials reads, replacing
     * whatever the file held before.
     */
    private void writeDataFile(Context context, String xml) throws Exception {
        try (FileOutputStream out = context.openFileOutput("data.xml", Context.MODE_PRIVATE)) {
            out.write(xml.getBytes("UTF-8"));
        }
    }

    @Test
    public void noDataFileGivesNoCredentials() {
        assertNull(CredentialStore.loadCredentials(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void laterDataElementOverwritesEarlierOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The second data element has no password, so the result takes username second from it and
        // keeps password a from the first.
        writeDataFile(context, "<root><data><username>first</username><password>a</password></data>"
                + "<data><username>second</username></data></root>");
        CredentialStore.Credentials credentials = CredentialStore.loadCredentials(context);
        assertEquals("second", credentials.username);
        assertEquals("a", credentials.password);
    }
}
