/*
 * Checks that AESHelper gives back what it encrypted when the same key is used. It also checks
 * that decrypting the category URL a new SplashScreen carries throws when any other key is used.
 */
package com.app.birthday.shayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fc.info.appdata.AESHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESHelperTest {

    @Test
    public void decryptsWhatItEncryptedWithTheSameKey() throws Exception {
        String url = "http://127.0.0.1:8080/categories";
        assertEquals(url, AESHelper.decrypt("key", AESHelper.encrypt("key", url)));
    }

    @Test
    public void shippedUrlFailsWithAWrongKey() {
        // The SplashScreen is only constructed with new and never started, so this reads the field
        // value it ships with.
        assertThrows(Exception.class, () -> AESHelper.decrypt("wrong key", new SplashScreen().Getallstorycategorybyappid));
    }
}
