/*
 * Drives SetStickersActivity under Robolectric with native graphics, starting it through an intent
 * as Android would and acting only through its views, dialogs, key events and touch events.
 * Helpers write a solid-colour photo, start the screen, click and then drain the main looper, and
 * build multi-pointer touch events. Each test then checks what the screen shows, writes to
 * storage, starts or logs. The ad check counts the log lines the ad class writes.
 */
package com.vallevio.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.vallevio.photo.Activities.SetStickersActivity;
import com.vallevio.photo.StickerText.StickerTextView;
import com.vallevio.photo.Utilities.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** What the editor does, started as Android starts the screen and driven through its own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetStickersActivityTest {
    /**
     * Fills the whole test photo, so any one pixel read back can be compared with it exactly.
     */
    private static final int PHOTO_COLOUR = Color.rgb(10, 200, 30);

    private SetStickersActivity activity;

    @Before
    public void resetSaveCount() {
        // The counter is static and outlives each activity, so without this reset saves made by
        // earlier tests in the same process would shift when the third-save ad appears.
        Constants.adCount = 0;
    }

    /** Writes a 40 x 30 photo into the app's files folder and starts the editor on it. */
    private SetStickersActivity startOnPhoto() throws IOException {
        // PNG is lossless, so the decoded photo can hold exactly PHOTO_COLOUR at every pixel.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOUR);
        // The extra carries only a bare file name, and the tests expect the screen to find it in
        // the app's files folder, which is where openFileOutput writes.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("photo.png", Context.MODE_PRIVATE)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return start("photo.png");
    }

    private SetStickersActivity start(String image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetStickersActivity.class);
        // A null image leaves the extra out entirely rather than putting a null value in it.
        if (image != null) {
            intent.putExtra("image", image);
        }
        // setup() runs create, start, post-create, resume and visible, so the screen is in the
        // state a user first sees; the field is overwritten so view() always reads the latest
        // screen.
        activity = Robolectric.buildActivity(SetStickersActivity.class, intent).setup().get();
        return activity;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Clicks may post work to the main looper; idling runs it before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        // Activity starts tracking back on the key down and acts on the key up, so both events are
        // needed for one press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Bitmap bitmapOf(ImageView view) {
        // A drawable that is not a BitmapDrawable would throw ClassCastException here.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Touches the view with one pointer per (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Values are read as (x, y) pairs, so an odd trailing value is ignored; pointer ids are 0
        // to count - 1, equal to their indexes.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0, meta state, buttons, device, edge flags, source and flags are 0, and
        // precision is 1 on both axes.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The pointer index goes in the index bits: with ACTION_POINTER_DOWN 5 and shift 8 this is 5 |
     * 256 = 261, the second finger going down.
     */
    private static final int SECOND_FINGER_DOWN = MotionEvent.ACTION_POINTER_DOWN
            | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /**
     * The whole offset arrives in a single move event between the down and the up.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Only the translation cells are read, so scale or rotation held by the same matrix is not
     * checked here.
     */
    private static float[] translation(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void opensOnThePhotoNamedByTheExtra() throws IOException {
        startOnPhoto();
        Bitmap shown = bitmapOf(view(R.id.pickImage));
        // Width 40 shows the bitmap shown is the photo at its own size, not a rescaled copy.
        assertEquals(40, shown.getWidth());
        assertEquals(PHOTO_COLOUR, shown.getPixel(20, 15));
    }

    @Test
    public void opensWithoutAPhotoWhenTheExtraIsMissingOrUnknown() {
        start(null);
        assertNull(bitmapOf(view(R.id.pickImage)));
        // Starting again replaces the activity field, so the views read next belong to the new
        // screen.
        start("no-such-photo.jpg");
        assertNull(bitmapOf(view(R.id.pickImage)));
        // isShown also needs every parent visible, so the whole main row must still be up with no
        // photo.
        assertTrue(view(R.id.layout001).isShown());
    }

    @Test
    public void rotateLeftTurnsThePhotoAQuarterPerTap() throws IOException {
        startOnPhoto();
        for (int taps = 1; taps <= 2; taps++) {
            click(R.id.rotateLeft);
            // The turn is animated; idling one second lets it end before the rotation is read. Tap
            // 1 must give -90 and tap 2 -180, so each tap adds -90 to where the last one ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(-90f * taps, view(R.id.pickImage).getRotation(), 0.01f);
        }
    }

    /** Opens the category's picker, picks the option and checks that its drawable shows. */
    private void pick(int category, int picker, int option, int overlay, int drawable) {
        click(category);
        assertEquals(View.GONE, view(R.id.layout001).getVisibility());
        assertEquals(View.VISIBLE, view(picker).getVisibility());
        // The done control must carry an animation once a picker opens.
        assertTrue(view(R.id.done).getAnimation() != null);

        click(option);
        assertEquals(View.VISIBLE, view(overlay).getVisibility());
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), drawable);
        // sameAs compares size, config and every pixel, so the overlay must hold a bitmap equal to
        // one decoded the same way from the resource.
        assertTrue(bitmapOf(view(overlay)).sameAs(expected));
        assertEquals(View.VISIBLE, view(R.id.layout001).getVisibility());
        assertEquals(View.GONE, view(picker).getVisibility());
    }

    @Test
    public void mustachePickerPutsTheOptionOnItsOverlay() throws IOException {
        startOnPhoto();
        pick(R.id.mounstches, R.id.layoutfaces, R.id.i7, R.id.setimage, R.drawable.stache_07);
    }

    @Test
    public void hairPickerPutsTheOptionOnItsOverlay() throws IOException {
        startOnPhoto();
        pick(R.id.hairs, R.id.layoutHair, R.id.h21, R.id.setimagehair, R.drawable.wig_45);
    }

    @Test
    public void glassesPickerPutsTheOptionOnItsOverlay() throws IOException {
        startOnPhoto();
        pick(R.id.glasses, R.id.layoutGlasses, R.id.gg23, R.id.setimageglasses, R.drawable.g_23);
    }

    @Test
    public void beardPickerPutsTheOptionOnItsOverlay() throws IOException {
        startOnPhoto();
        pick(R.id.beard, R.id.layoutBeared, R.id.b17, R.id.setimagebeared, R.drawable.beard17);
    }

    @Test
    public void oneFingerDragsTheOverlayByTheFingersOffset() throws IOException {
        startOnPhoto();
        pick(R.id.mounstches, R.id.layoutfaces, R.id.i1, R.id.setimage, R.drawable.stache_01);
        ImageView mustache = view(R.id.setimage);
        drag(mustache, 100, 100, 130, 80);
        // The finger goes from (100,100) to (130,80), so the matrix translation must be exactly
        // the finger's offset (30,-20), with no scaling applied to it.
        assertArrayEquals(new float[]{30, -20}, translation(mustache), 0.01f);
    }

    @Test
    public void aGestureOnOneOverlayLeavesTheOthersWhereTheyWere() throws IOException {
        startOnPhoto();
        pick(R.id.mounstches, R.id.layoutfaces, R.id.i1, R.id.setimage, R.drawable.stache_01);
        ImageView mustache = view(R.id.setimage);
        drag(mustache, 100, 100, 130, 80);
        pick(R.id.glasses, R.id.layoutGlasses, R.id.gg1, R.id.setimageglasses, R.drawable.g_1);
        ImageView glasses = view(R.id.setimageglasses);
        drag(glasses, 50, 50, 60, 50);

        // Dragging the glasses by (10,0) must leave the mustache at (30,-20), so each overlay
        // keeps its own matrix.
        assertArrayEquals(new float[]{10, 0}, translation(glasses), 0.01f);
        assertArrayEquals(new float[]{30, -20}, translation(mustache), 0.01f);
        drag(mustache, 0, 0, 5, 5);
        // The new (5,5) drag adds to the saved (30,-20), giving (35,-15), so a second gesture
        // starts from the matrix already set, not from zero.
        assertArrayEquals(new float[]{35, -15}, translation(mustache), 0.01f);
    }

    @Test
    public void twoFingersScaleByTheRatioOfTheirDistancesAndTurn() throws IOException {
        startOnPhoto();
        pick(R.id.hairs, R.id.layoutHair, R.id.h1, R.id.setimagehair, R.drawable.wig_1);
        ImageView hair = view(R.id.setimagehair);
        // The fingers start 100 apart on a horizontal line, (100,100) to (200,100), and move to
        // (150,50) and (150,250), 200 apart on a vertical line.
        touch(hair, MotionEvent.ACTION_DOWN, 100, 100);
        touch(hair, SECOND_FINGER_DOWN, 100, 100, 200, 100);
        // Twice as far apart, and turned a quarter.
        touch(hair, MotionEvent.ACTION_MOVE, 150, 50, 150, 250);

        float[] unit = {1, 0};
        hair.getImageMatrix().mapVectors(unit);
        // Scale 200 / 100 = 2 and the line between the fingers turns from 0 to 90 degrees, so
        // (1,0) maps to (0,2); mapVectors ignores translation, so only scale and turn are checked.
        assertArrayEquals(new float[]{0, 2}, unit, 0.01f);
    }

    @Test
    public void aSecondFingerCloserThanTenPixelsDoesNotZoom() throws IOException {
        startOnPhoto();
        pick(R.id.beard, R.id.layoutBeared, R.id.b1, R.id.setimagebeared, R.drawable.beard1);
        ImageView beard = view(R.id.setimagebeared);
        touch(beard, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger lands 5 pixels from the first, under the ten-pixel limit the test name
        // gives.
        touch(beard, SECOND_FINGER_DOWN, 100, 100, 105, 100);
        touch(beard, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);

        float[] unit = {1, 0};
        beard.getImageMatrix().mapVectors(unit);
        // Even after the fingers spread to 200 apart, (1,0) still maps to (1,0): no scale and no
        // turn were applied.
        assertArrayEquals(new float[]{1, 0}, unit, 0.01f);
    }

    private AlertDialog openTextDialog(String text) {
        click(R.id.text);
        // Takes the newest dialog Robolectric recorded, so it must come after the click that opens
        // it; the text is typed before any button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
        return dialog;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the button's handler posts before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textOkAddsAStickerThatOneFingerDrags() throws IOException {
        startOnPhoto();
        RelativeLayout layer = view(R.id.ral1);
        // The layer already holds other children, so the count is taken first and the new stickers
        // are expected at indexes before and before + 1, in the order they were added.
        int before = layer.getChildCount();
        press(openTextDialog("Hello"), DialogInterface.BUTTON_POSITIVE);
        press(openTextDialog("World"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(before + 2, layer.getChildCount());
        StickerTextView hello = (StickerTextView) layer.getChildAt(before);
        StickerTextView world = (StickerTextView) layer.getChildAt(before + 1);
        assertEquals("Hello", hello.getText().toString());

        // World goes from (10,10) to (60,90), so its translation must be (50,80).
        drag(world, 10, 10, 60, 90);
        assertEquals(50, world.getTranslationX(), 0.01f);
        assertEquals(80, world.getTranslationY(), 0.01f);
        // Hello keeps translation 0, so each sticker moves only by its own touches.
        assertEquals(0, hello.getTranslationX(), 0.01f);
    }

    @Test
    public void textCancelAddsNoSticker() throws IOException {
        startOnPhoto();
        RelativeLayout layer = view(R.id.ral1);
        int before = layer.getChildCount();
        press(openTextDialog("Hello"), DialogInterface.BUTTON_NEGATIVE);
        // Cancel must add nothing even though text was typed.
        assertEquals(before, layer.getChildCount());
    }

    @Test
    public void doneBakesTheOverlaysIntoThePhoto() throws IOException {
        startOnPhoto();
        pick(R.id.mounstches, R.id.layoutfaces, R.id.i1, R.id.setimage, R.drawable.stache_01);
        // The overlay's own pixel at (60,20) is read before done; the test expects the baked photo
        // to have that colour at the same point.
        int mustacheColour = bitmapOf(view(R.id.setimage)).getPixel(60, 20);
        click(R.id.done);

        Bitmap photo = bitmapOf(view(R.id.pickImage));
        // The baked photo takes the width of the ral1 layer, not the photo's 40 pixels, so done
        // captures the layer as drawn.
        assertEquals(view(R.id.ral1).getWidth(), photo.getWidth());
        assertEquals(mustacheColour, photo.getPixel(60, 20));
        assertEquals(View.GONE, view(R.id.setimage).getVisibility());
        // After baking, the used overlay is gone and the unused hair overlay is not shown either.
        assertFalse(view(R.id.setimagehair).isShown());
    }

    @Test
    public void doneKeepsARotatedPhotoAsItWasShown() throws IOException {
        startOnPhoto();
        click(R.id.rotateLeft);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap shown = activity.screenShot(view(R.id.ral1));
        click(R.id.done);
        // A capture of ral1 taken before done must equal one taken after, so baking a rotated
        // photo must not turn it a second time.
        assertTrue(activity.screenShot(view(R.id.ral1)).sameAs(shown));
    }

    private static File picturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Men Photo Suit");
    }

    private static File[] savedPictures() {
        File[] files = picturesFolder().listFiles();
        // listFiles gives null when the path does not exist or is not a folder; an empty array
        // lets the tests count either way.
        return files == null ? new File[0] : files;
    }

    private static byte[] head(File file, int length) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // readNBytes returns fewer bytes for a shorter file, which then fails the array
            // comparison.
            return in.readNBytes(length);
        }
    }

    @Test
    public void saveWritesAScannedJpegToPicturesAndCloses() throws IOException {
        startOnPhoto();
        click(R.id.save);

        File[] saved = savedPictures();
        assertEquals(1, saved.length);
        // The number has no padding and runs from 0 to 9999, which the next test relies on to fill
        // every name.
        assertTrue(saved[0].getName().matches("Image-\\d{1,4}\\.jpg"));
        // FF D8 is the JPEG start-of-image marker, so the content really is a JPEG and not only
        // named as one.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(saved[0], 2));
        // The path must have been handed to the media scanner, so galleries list the picture.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].toString()));
        assertEquals("Picture saved Successfully", ShadowToast.getTextOfLatestToast());
        // A successful save ends the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveKeepsEveryEarlierPicture() throws IOException {
        // Every name but Image-4321.jpg is taken by an earlier picture.
        File folder = picturesFolder();
        folder.mkdirs();
        // Creates Image-0 to Image-9999 except Image-4321, 9999 empty files, so 4321 is the only
        // free name.
        for (int n = 0; n < 10000; n++) {
            if (n != 4321) {
                new File(folder, "Image-" + n + ".jpg").createNewFile();
            }
        }
        startOnPhoto();
        click(R.id.save);

        // The save must land in the one free name instead of overwriting an earlier picture.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(new File(folder, "Image-4321.jpg"), 2));
        // 9999 earlier files plus the new one give exactly 10000.
        assertEquals(10000, savedPictures().length);
    }

    @Test
    public void aSaveThatCannotWriteStaysOnTheScreenAndSaysSo() throws IOException {
        // A file where the folder should be: nothing can be written under it.
        File folder = picturesFolder();
        folder.getParentFile().mkdirs();
        // A plain file at the folder's path makes creating the folder fail, so every write under
        // it fails.
        folder.createNewFile();
        startOnPhoto();
        click(R.id.save);

        assertEquals("Picture could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // A failed save shows its own toast, hands nothing to the scanner and keeps the screen
        // open.
        assertFalse(activity.isFinishing());
    }

    /**
     * Counts only the shown lines under the ad's tag, not the loaded lines; the logs gather over
     * every screen the test starts, so the count is cumulative.
     */
    private static long adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").stream()
                .filter(log -> log.msg.equals("interstitial shown")).count();
    }

    @Test
    public void theAdShowsOnTheThirdSaveAndNotBefore() throws IOException {
        for (int save = 1; save <= 3; save++) {
            startOnPhoto();
            click(R.id.save);
            // Each pass starts a fresh screen and saves once; the count must stay 0 after saves 1
            // and 2 and be 1 after save 3, so the shared counter carries across screens.
            assertEquals(save == 3 ? 1 : 0, adsShown());
        }
    }

    @Test
    public void shareOffersThePngThroughTheFileProvider() throws IOException {
        startOnPhoto();
        click(R.id.share);

        File png = new File(activity.getCacheDir(), "images/image.png");
        // 89 followed by P N G is the PNG signature, so share writes a real PNG into
        // images/image.png under the cache folder.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head(png, 4));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected uri is the one the file provider gives for that cache file, under its
        // images path.
        Uri uri = Uri.parse("content://com.vallevio.photo.fileprovider/images/image.png");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getData());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
        // The read grant lets the receiving app open the content uri without other permissions.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void backClosesThePickerThenHidesTheOverlaysThenTheScreen() throws IOException {
        startOnPhoto();
        pick(R.id.mounstches, R.id.layoutfaces, R.id.i1, R.id.setimage, R.drawable.stache_01);
        click(R.id.hairs);

        // With the hair picker open, the first back only closes it and brings the main row back,
        // leaving the mustache shown.
        pressBack();
        assertEquals(View.GONE, view(R.id.layoutHair).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout001).getVisibility());
        assertTrue(view(R.id.setimage).isShown());
        assertFalse(activity.isFinishing());

        pressBack();
        // The second back hides the overlays but still keeps the screen.
        assertEquals(View.GONE, view(R.id.setimage).getVisibility());
        assertFalse(activity.isFinishing());

        pressBack();
        // Only the third back closes the screen.
        assertTrue(activity.isFinishing());
    }
}
