/*
 * Copies the photo named by the photo system property into the app's files folder, starts
 * SetStickersActivity on that file name through an intent, lets the main looper run, then draws
 * the whole window into a bitmap and writes it as a PNG. Native graphics make the drawing produce
 * real pixels.
 */
package com.vallevio.photo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.vallevio.photo.Activities.SetStickersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the editor and is not a test: it does Android's part and no more. It copies the photo
 * that -Dphoto names into the app's files folder, starts SetStickersActivity on it as a caller on
 * a phone would, and writes what the window then shows to target/editor.png. See the README for
 * the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartEditor {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without -Dphoto the property is null and new File throws NullPointerException, so
        // nothing starts.
        File photo = new File(System.getProperty("photo"));
        // The copy keeps the file name because the extra carries only the name; REPLACE_EXISTING
        // lets repeated runs overwrite the earlier copy.
        Files.copy(photo.toPath(), new File(app.getFilesDir(), photo.getName()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(app, SetStickersActivity.class).putExtra("image", photo.getName());
        SetStickersActivity activity = Robolectric.buildActivity(SetStickersActivity.class, intent).setup().get();
        // Idling runs work the screen posted while starting, so the drawing shows its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File png = new File("target/editor.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The editor's screen is in " + png);
    }
}
