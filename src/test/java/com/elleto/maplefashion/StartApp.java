package com.elleto.maplefashion;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.elleto.maplefashion.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): MainActivity launched as from the launcher icon, the first
 * screen loaded from the replacement server, a picture of it saved under target/.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        final ListView banners = (ListView) activity.findViewById(R.id.page_landing_page_mCLImgLVOptions);
        waitFor("the landing page banners", () -> banners.getAdapter().getCount() > 0);
        Thread.sleep(1500); // the banner pictures come from the server too
        settle();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screen of the running app saved to " + png);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }
}
