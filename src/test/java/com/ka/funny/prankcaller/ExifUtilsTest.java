/*
 * Decodes TestHost's 400x300 red PNG at three target sizes and also a missing file, checking
 * resizeBitMapImage1's power-of-two sampling and its null result.
 */
package com.ka.funny.prankcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The sizes that picked images are decoded at.
 */
@RunWith(RobolectricTestRunner.class)
public class ExifUtilsTest {

    @Test
    public void decodesWholeForNoSizeSampledDownForASmallOneAndNullForNoImage() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String path = TestHost.imageFile(dir, "big.png", Color.RED).getPath();

        Bitmap whole = ExifUtils.resizeBitMapImage1(path, 0, 0);
        assertEquals(400, whole.getWidth());
        assertEquals(300, whole.getHeight());

        // For 150x100, a sample size of 2 gives 200x150, which still covers the target, while 4
        // would give 100x75, so the loop stops at 2.
        Bitmap sampled = ExifUtils.resizeBitMapImage1(path, 150, 100);
        assertEquals(200, sampled.getWidth());
        assertEquals(150, sampled.getHeight());
        assertEquals(Color.RED, TestHost.middleColour(sampled));

        // For 300x250, halving already gives 200x150, which is below the target, so the sample
        // size stays 1 and the width stays 400.
        assertEquals(400, ExifUtils.resizeBitMapImage1(path, 300, 250).getWidth());
        // A missing file yields no bounds, so the method returns null before its second decode.
        assertNull(ExifUtils.resizeBitMapImage1(new File(dir, "none.png").getPath(), 300, 250));
    }
}
