/*
 * Lets the user dress up a photo with movable mustache, hair, glasses and beard overlays plus text
 * stickers, then save or share the composed picture. onCreate loads the base photo from an
 * app-private file. onClick drives everything else: category buttons swap the main toolbar for a
 * picker strip, options load a drawable into one of four overlay ImageViews, done flattens the
 * layer into a new base photo, and save and share render the layer to a bitmap. Four touch
 * handlers move, pinch-scale and twist the overlays through one shared working matrix and gesture
 * state. Back steps out of a picker first, then hides the overlays, then closes the screen.
 */
package com.vallevio.photo.Activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.vallevio.photo.ApplicationClass;
import com.vallevio.photo.R;
import com.vallevio.photo.StickerText.StickerTextView;
import com.vallevio.photo.Utilities.Constants;
import com.vallevio.photo.Utilities.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Serves as the one click listener for the toolbar buttons, the category buttons and every sticker
 * option, and as the touch listener of the mustache overlay alone. The beard, glasses and hair
 * overlays get anonymous listeners in initialization that repeat the same gesture logic. Listeners
 * are attached during onCreate, so every view field the handlers read is set before the first
 * event arrives.
 */
public class SetStickersActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    ImageView   glassesOption10, glassesOption11, glassesOption12, glassesOption13, glassesOption14, glassesOption15, glassesOption16, glassesOption17,
            glassesOption18, glassesOption19, glassesOption20, glassesOption21, glassesOption22, glassesOption23, glassesOption1, glassesOption2, glassesOption3,
            glassesOption4,
            glassesOption5, glassesOption6, glassesOption7, glassesOption8,
            glassesOption9, glasses, setimagebeared, setimageglasses, setimagehair, beardOption1, beardOption2,
            beardOption3, beardOption4, beardOption5, beardOption6, beardOption7, beardOption8, beardOption9,
            beardOption10, beardOption11, beardOption12, beardOption13, beardOption14, beardOption15, beardOption16, beardOption17, beardb;
    TextView setText;
    Bitmap scale_bitmap;
    Bitmap resultedImg;
    Bundle data_intent;
    RelativeLayout stickerLayer;
    Animation animButtonDropA;
    File imagePath;
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4;
    int counter = 0;
    String img_data, inputText;
    Intent intent;
    int height, width, orientation;
    Bundle data;
    ImageButton rotateLeft, rotateRight;
    Util utilHelper;
    Bitmap bitmap, rotatedBitmap;
    ImageView pickImage, share, save, done, hairOption1, hairOption2, hairOption3, hairOption4, hairOption5,
            hairOption6, hairOption7, hairOption8, hairOption9, hairOption10,
            hairOption11, hairOption12, hairOption13, hairOption14, hairOption15,
            hairOption16, hairOption17, hairOption18, hairOption19, hairOption20,
            hairOption21, hairOption22, hairOption23, hairOption24, hairOption25,
            hairOption26, hairOption27, hairOption28, hairOption29, hairOption30,
            hairOption31, hairOption32, hairOption33, hairOption34, hairOption35,
            hairOption36, hairOption37, hairOption38, hairOption39, hairOption40,
            hairOption41, hairOption42, hairOption43, hairOption44, hairOption45,
            hairOption46, hairOption47, hairOption48, hairOption49, hairOption50, hairs,
            monst, setimage, textb;
    ImageView mustacheOption1, mustacheOption2, mustacheOption3, mustacheOption4, mustacheOption5, mustacheOption6, mustacheOption7, mustacheOption8, mustacheOption9, mustacheOption10,
            mustacheOption11, mustacheOption12, mustacheOption13, mustacheOption14, mustacheOption15, mustacheOption16, mustacheOption17, mustacheOption18, mustacheOption19, mustacheOption20,
            mustacheOption21, mustacheOption22, mustacheOption23, mustacheOption24, mustacheOption25, mustacheOption26, mustacheOption27, mustacheOption28, mustacheOption29, mustacheOption30;
    /**
     * Working matrix of the gesture in progress, shared by all four overlay listeners. Each
     * gesture loads it from the touched overlay's own image matrix, so the overlays keep their own
     * transforms. Picking a new drawable in a category also keeps that overlay's transform.
     */
    Matrix matrix = new Matrix();
    /**
     * Matrix as it stood when the current drag or pinch began. Each move event resets the working
     * matrix to this snapshot and applies the total change since then, so the per-event steps are
     * not added to one another and rounding does not pile up over a long gesture.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Picker strips for mustaches, hair, glasses and beards. A category button shows one and hides
     * the main toolbar. Picking an option in it, or pressing back, hides it again.
     */
    HorizontalScrollView monsta, layhair, layglas, laybeared;
    /**
     * Main toolbar. It is hidden while a picker is open and shown again when an option is chosen
     * or back closes the picker.
     */
    LinearLayout layoumain;
    LinearLayout canvasView;
    /**
     * Where the first finger touched at ACTION_DOWN, in the touched overlay's coordinates. Drag
     * offsets are measured from this point for the whole drag, not from the previous event.
     */
    PointF startPoint = new PointF();
    /**
     * Pivot of a pinch scale, set halfway between the two fingers when the second one lands. It
     * stays fixed while the fingers move, so the scale always grows or shrinks about that starting
     * point.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing when a pinch starts. The scale factor is the current spacing divided by this,
     * so 1.0 means no change. ZOOM mode is only entered when this value is above 10 pixels.
     */
    float oldDist = 1f;
    int value = 0;
    /**
     * Gesture state shared by all four overlay listeners. It is NONE between gestures, DRAG from
     * the first finger, and ZOOM once a second finger lands more than 10 pixels from the first.
     * Any finger lifting returns it to NONE.
     */
    int mode = NONE;
    /**
     * Pointer positions saved when the second finger lands. Only whether the array is null is ever
     * read: non-null turns on twisting in the pinch branch. It is cleared on every first-finger
     * down and on every finger up.
     */
    float[] lastEvent = null;
    /**
     * Angle of the line between the two fingers in the latest move event, in degrees.
     */
    float newRot = 0f;
    /**
     * Angle of the line between the two fingers when the second finger landed. The twist applied
     * during a pinch is the current angle minus this one.
     */
    float startRotation = 0f;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    private int _xDelta;
    private int _yDelta;

    /**
     * Builds the screen in three steps: view lookup and listener setup in initialization, picker
     * lookup in layoutInitial, then loading the base photo. The intent extra named image holds a
     * file name in this app's private files directory. openFileInput opens that file and
     * BitmapFactory decodes it at full size into pickImage. pickImage is looked up here and again
     * in initialization, and both lookups resolve to the same view.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The layout must hold every id looked up below. A missing id makes findViewById return
        // null, and the setOnClickListener call that follows would then throw.
        setContentView(R.layout.activity_set_stickers);
        // Helper bound to this activity. The button handlers call its btnClickSound on each press.
        utilHelper = new Util(this);
        pickImage = findViewById(R.id.pickImage);
        rotateLeft = findViewById(R.id.rotateLeft);
        initialization();
        layoutInitial();
        String val = getIntent().getStringExtra("image");
        // Any failure to open or decode the file is only printed and the screen still opens. When
        // BitmapFactory cannot decode the data it returns null, and pickImage is then left without
        // a bitmap.
        try {
            FileInputStream fis = openFileInput(val);
            Bitmap b = BitmapFactory.decodeStream(fis);
            pickImage.setImageBitmap(b);
            fis.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        //Button Drop Animation
        animButtonDropA = AnimationUtils.loadAnimation(this, R.drawable.animation_drop_button_a);
        animButtonDropA.reset();
        // Keeps the animation's end state after it finishes, so the done button stays where the
        // drop left it. The done and back handlers call clearAnimation to put it back.
        animButtonDropA.setFillAfter(true);
        // Turns the pickImage view by 90 degrees anticlockwise on each press, animated over half a
        // second, and leaves the bitmap itself untouched. Done later captures the turned view into
        // a new bitmap and sets the view's rotation back to 0.
        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage.animate().rotationBy(-90).setDuration(500);
                pickImage.setRotation(pickImage.getRotationX() - 90);
            }

        });
    }

    /**
     * Wires every view this screen reacts to. Option views, category buttons and the text, save,
     * share and done buttons send their clicks to onClick, and the four overlays get touch
     * listeners. It runs before layoutInitial. That order works because listeners only fire after
     * onCreate has returned, and by then both methods have run.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initialization() {
        monst = findViewById(R.id.mounstches);
        hairs = findViewById(R.id.hairs);
        pickImage = findViewById(R.id.pickImage);
        setimage = findViewById(R.id.setimage);
        setimagehair = findViewById(R.id.setimagehair);
        setimageglasses = findViewById(R.id.setimageglasses);
        beardb = findViewById(R.id.beard);
        setimagebeared = findViewById(R.id.setimagebeared);
        done = findViewById(R.id.done);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        textb = findViewById(R.id.text);
        textb.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
        // Container whose drawing is captured by save, share and done. The text dialog adds its
        // stickers here as child views.
        stickerLayer = findViewById(R.id.ral1);
        done.setOnClickListener(this);
        beardb.setOnClickListener(this);

        // Thirty mustache options i1 to i30 follow, then fifty hair options h1 to h50,
        // twenty-three glasses options gg1 to gg23 and seventeen beard options b1 to b17. Each
        // view only forwards its click. The drawable it shows is chosen by its case in onClick, so
        // an option needs both its registration here and a case there, or a tap on it does
        // nothing.
        mustacheOption1 = findViewById(R.id.i1);
        mustacheOption1.setOnClickListener(this);
        mustacheOption2 = findViewById(R.id.i2);
        mustacheOption2.setOnClickListener(this);
        mustacheOption3 = findViewById(R.id.i3);
        mustacheOption3.setOnClickListener(this);
        mustacheOption4 = findViewById(R.id.i4);
        mustacheOption4.setOnClickListener(this);
        mustacheOption5 = findViewById(R.id.i5);
        mustacheOption5.setOnClickListener(this);
        mustacheOption6 = findViewById(R.id.i6);
        mustacheOption6.setOnClickListener(this);
        mustacheOption7 = findViewById(R.id.i7);
        mustacheOption7.setOnClickListener(this);
        mustacheOption8 = findViewById(R.id.i8);
        mustacheOption8.setOnClickListener(this);
        mustacheOption9 = findViewById(R.id.i9);
        mustacheOption9.setOnClickListener(this);
        mustacheOption10 = findViewById(R.id.i10);
        mustacheOption10.setOnClickListener(this);
        mustacheOption11 = findViewById(R.id.i11);
        mustacheOption11.setOnClickListener(this);
        mustacheOption12 = findViewById(R.id.i12);
        mustacheOption12.setOnClickListener(this);
        mustacheOption13 = findViewById(R.id.i13);
        mustacheOption13.setOnClickListener(this);
        mustacheOption14 = findViewById(R.id.i14);
        mustacheOption14.setOnClickListener(this);
        mustacheOption15 = findViewById(R.id.i15);
        mustacheOption15.setOnClickListener(this);
        mustacheOption16 = findViewById(R.id.i16);
        mustacheOption16.setOnClickListener(this);
        mustacheOption17 = findViewById(R.id.i17);
        mustacheOption17.setOnClickListener(this);
        mustacheOption18 = findViewById(R.id.i18);
        mustacheOption18.setOnClickListener(this);
        mustacheOption19 = findViewById(R.id.i19);
        mustacheOption19.setOnClickListener(this);
        mustacheOption20 = findViewById(R.id.i20);
        mustacheOption20.setOnClickListener(this);
        mustacheOption21 = findViewById(R.id.i21);
        mustacheOption21.setOnClickListener(this);
        mustacheOption22 = findViewById(R.id.i22);
        mustacheOption22.setOnClickListener(this);
        mustacheOption23 = findViewById(R.id.i23);
        mustacheOption23.setOnClickListener(this);
        mustacheOption24 = findViewById(R.id.i24);
        mustacheOption24.setOnClickListener(this);
        mustacheOption25 = findViewById(R.id.i25);
        mustacheOption25.setOnClickListener(this);
        mustacheOption26 = findViewById(R.id.i26);
        mustacheOption26.setOnClickListener(this);
        mustacheOption27 = findViewById(R.id.i27);
        mustacheOption27.setOnClickListener(this);
        mustacheOption28 = findViewById(R.id.i28);
        mustacheOption28.setOnClickListener(this);
        mustacheOption29 = findViewById(R.id.i29);
        mustacheOption29.setOnClickListener(this);
        mustacheOption30 = findViewById(R.id.i30);
        mustacheOption30.setOnClickListener(this);

        //Hair
        hairOption1 = findViewById(R.id.h1);
        hairOption1.setOnClickListener(this);
        hairOption2 = findViewById(R.id.h2);
        hairOption2.setOnClickListener(this);
        hairOption3 = findViewById(R.id.h3);
        hairOption3.setOnClickListener(this);
        hairOption4 = findViewById(R.id.h4);
        hairOption4.setOnClickListener(this);
        hairOption5 = findViewById(R.id.h5);
        hairOption5.setOnClickListener(this);
        hairOption6 = findViewById(R.id.h6);
        hairOption6.setOnClickListener(this);
        hairOption7 = findViewById(R.id.h7);
        hairOption7.setOnClickListener(this);
        hairOption8 = findViewById(R.id.h8);
        hairOption8.setOnClickListener(this);
        hairOption9 = findViewById(R.id.h9);
        hairOption9.setOnClickListener(this);
        hairOption10 = findViewById(R.id.h10);
        hairOption10.setOnClickListener(this);
        hairOption11 = findViewById(R.id.h11);
        hairOption11.setOnClickListener(this);
        hairOption12 = findViewById(R.id.h12);
        hairOption12.setOnClickListener(this);
        hairOption13 = findViewById(R.id.h13);
        hairOption13.setOnClickListener(this);
        hairOption14 = findViewById(R.id.h14);
        hairOption14.setOnClickListener(this);
        hairOption15 = findViewById(R.id.h15);
        hairOption15.setOnClickListener(this);
        hairOption16 = findViewById(R.id.h16);
        hairOption16.setOnClickListener(this);
        hairOption17 = findViewById(R.id.h17);
        hairOption17.setOnClickListener(this);
        hairOption18 = findViewById(R.id.h18);
        hairOption18.setOnClickListener(this);
        hairOption19 = findViewById(R.id.h19);
        hairOption19.setOnClickListener(this);
        hairOption20 = findViewById(R.id.h20);
        hairOption20.setOnClickListener(this);
        hairOption21 = findViewById(R.id.h21);
        hairOption21.setOnClickListener(this);
        hairOption22 = findViewById(R.id.h22);
        hairOption22.setOnClickListener(this);
        hairOption23 = findViewById(R.id.h23);
        hairOption23.setOnClickListener(this);
        hairOption24 = findViewById(R.id.h24);
        hairOption24.setOnClickListener(this);
        hairOption25 = findViewById(R.id.h25);
        hairOption25.setOnClickListener(this);
        hairOption26 = findViewById(R.id.h26);
        hairOption26.setOnClickListener(this);
        hairOption27 = findViewById(R.id.h27);
        hairOption27.setOnClickListener(this);
        hairOption28 = findViewById(R.id.h28);
        hairOption28.setOnClickListener(this);
        hairOption29 = findViewById(R.id.h29);
        hairOption29.setOnClickListener(this);
        hairOption30 = findViewById(R.id.h30);
        hairOption30.setOnClickListener(this);
        hairOption31 = findViewById(R.id.h31);
        hairOption31.setOnClickListener(this);
        hairOption32 = findViewById(R.id.h32);
        hairOption32.setOnClickListener(this);
        hairOption33 = findViewById(R.id.h33);
        hairOption33.setOnClickListener(this);
        hairOption34 = findViewById(R.id.h34);
        hairOption34.setOnClickListener(this);
        hairOption35 = findViewById(R.id.h35);
        hairOption35.setOnClickListener(this);
        hairOption36 = findViewById(R.id.h36);
        hairOption36.setOnClickListener(this);
        hairOption37 = findViewById(R.id.h37);
        hairOption37.setOnClickListener(this);
        hairOption38 = findViewById(R.id.h38);
        hairOption38.setOnClickListener(this);
        hairOption39 = findViewById(R.id.h39);
        hairOption39.setOnClickListener(this);
        hairOption40 = findViewById(R.id.h40);
        hairOption40.setOnClickListener(this);
        hairOption41 = findViewById(R.id.h41);
        hairOption41.setOnClickListener(this);
        hairOption42 = findViewById(R.id.h42);
        hairOption42.setOnClickListener(this);
        hairOption43 = findViewById(R.id.h43);
        hairOption43.setOnClickListener(this);
        hairOption44 = findViewById(R.id.h44);
        hairOption44.setOnClickListener(this);
        hairOption45 = findViewById(R.id.h45);
        hairOption45.setOnClickListener(this);
        hairOption46 = findViewById(R.id.h46);
        hairOption46.setOnClickListener(this);
        hairOption47 = findViewById(R.id.h47);
        hairOption47.setOnClickListener(this);
        hairOption48 = findViewById(R.id.h48);
        hairOption48.setOnClickListener(this);
        hairOption49 = findViewById(R.id.h49);
        hairOption49.setOnClickListener(this);
        hairOption50 = findViewById(R.id.h50);
        hairOption50.setOnClickListener(this);

        //glassess
        glassesOption1 = findViewById(R.id.gg1);
        glassesOption1.setOnClickListener(this);
        glassesOption2 = findViewById(R.id.gg2);
        glassesOption2.setOnClickListener(this);
        glassesOption3 = findViewById(R.id.gg3);
        glassesOption3.setOnClickListener(this);
        glassesOption4 = findViewById(R.id.gg4);
        glassesOption4.setOnClickListener(this);
        glassesOption5 = findViewById(R.id.gg5);
        glassesOption5.setOnClickListener(this);
        glassesOption6 = findViewById(R.id.gg6);
        glassesOption6.setOnClickListener(this);
        glassesOption7 = findViewById(R.id.gg7);
        glassesOption7.setOnClickListener(this);
        glassesOption8 = findViewById(R.id.gg8);
        glassesOption8.setOnClickListener(this);
        glassesOption9 = findViewById(R.id.gg9);
        glassesOption9.setOnClickListener(this);
        glassesOption10 = findViewById(R.id.gg10);
        glassesOption10.setOnClickListener(this);

        glassesOption11 = findViewById(R.id.gg11);
        glassesOption11.setOnClickListener(this);
        glassesOption12 = findViewById(R.id.gg12);
        glassesOption12.setOnClickListener(this);
        glassesOption13 = findViewById(R.id.gg13);
        glassesOption13.setOnClickListener(this);
        glassesOption14 = findViewById(R.id.gg14);
        glassesOption14.setOnClickListener(this);
        glassesOption15 = findViewById(R.id.gg15);
        glassesOption15.setOnClickListener(this);
        glassesOption16 = findViewById(R.id.gg16);
        glassesOption16.setOnClickListener(this);
        glassesOption17 = findViewById(R.id.gg17);
        glassesOption17.setOnClickListener(this);
        glassesOption18 = findViewById(R.id.gg18);
        glassesOption18.setOnClickListener(this);
        glassesOption19 = findViewById(R.id.gg19);
        glassesOption19.setOnClickListener(this);
        glassesOption20 = findViewById(R.id.gg20);
        glassesOption20.setOnClickListener(this);
        glassesOption21 = findViewById(R.id.gg21);
        glassesOption21.setOnClickListener(this);
        glassesOption22 = findViewById(R.id.gg22);
        glassesOption22.setOnClickListener(this);
        glassesOption23 = findViewById(R.id.gg23);
        glassesOption23.setOnClickListener(this);

        //Beards
        beardOption1 = findViewById(R.id.b1);
        beardOption1.setOnClickListener(this);
        beardOption2 = findViewById(R.id.b2);
        beardOption2.setOnClickListener(this);

        beardOption3 = findViewById(R.id.b3);
        beardOption3.setOnClickListener(this);
        beardOption4 = findViewById(R.id.b4);
        beardOption4.setOnClickListener(this);
        beardOption5 = findViewById(R.id.b5);
        beardOption5.setOnClickListener(this);
        beardOption6 = findViewById(R.id.b6);
        beardOption6.setOnClickListener(this);
        beardOption7 = findViewById(R.id.b7);
        beardOption7.setOnClickListener(this);
        beardOption8 = findViewById(R.id.b8);
        beardOption8.setOnClickListener(this);
        beardOption9 = findViewById(R.id.b9);
        beardOption9.setOnClickListener(this);

        beardOption10 = findViewById(R.id.b10);
        beardOption10.setOnClickListener(this);
        beardOption11 = findViewById(R.id.b11);
        beardOption11.setOnClickListener(this);
        beardOption12 = findViewById(R.id.b12);
        beardOption12.setOnClickListener(this);
        beardOption13 = findViewById(R.id.b13);
        beardOption13.setOnClickListener(this);
        beardOption14 = findViewById(R.id.b14);
        beardOption14.setOnClickListener(this);
        beardOption15 = findViewById(R.id.b15);
        beardOption15.setOnClickListener(this);
        beardOption16 = findViewById(R.id.b16);
        beardOption16.setOnClickListener(this);
        beardOption17 = findViewById(R.id.b17);
        beardOption17.setOnClickListener(this);

        // The mustache overlay uses this activity's own onTouch. The other three overlays get
        // anonymous listeners with the same gesture logic and their own copies of the geometry
        // helpers. All four share matrix, savedMatrix, mode and the points. Sharing works because
        // each gesture reloads them from its own view on ACTION_DOWN.
        setimage.setOnTouchListener(this);
        setimagebeared.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every event, not just the first. It moves the beard overlay to the end
                // of its parent's child order, so it draws above its siblings while being touched
                // and keeps that place afterwards.
                setimagebeared.bringToFront();
                ImageView view = (ImageView) v;

                // Masking with ACTION_MASK drops the pointer index bits, so ACTION_POINTER_DOWN
                // and ACTION_POINTER_UP match whichever extra finger changed.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The gesture starts from the touched overlay's own transform. Snapshot
                        // taken at the first finger. Dragging measures from startPoint, the total
                        // offset since this event, rather than adding per-event deltas.
                        matrix.set(view.getImageMatrix());
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = DRAG;
                        lastEvent = null;
                        break;
                    // Second finger down. A spacing of 10 pixels or less keeps the gesture in DRAG
                    // mode, so two nearly touching points never become the scale base. Above that,
                    // the pinch pivots on the midpoint. Example: fingers at (100,100) and
                    // (400,500) are 300 and 400 apart on each axis, which gives spacing 500 and
                    // pivot (250,300).
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            // The snapshot is taken again here because matrix may already hold a
                            // drag made by the first finger. The pinch then scales and turns from
                            // that dragged state instead of jumping back to where the drag began.
                            savedMatrix.set(matrix);
                            midPoint(midPoint, event);
                            mode = ZOOM;
                        }

                        // Recorded whether or not ZOOM was entered. A non-null array is what turns
                        // on twisting in the move branch, and startRotation becomes the angle the
                        // twist is measured from.
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;
                    // Lifting any finger ends the gesture. With one finger still down, later moves
                    // change nothing until every finger is lifted and a new ACTION_DOWN starts
                    // over from the overlay's current matrix.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        lastEvent = null;
                        break;
                    // Drag: reset to the snapshot and translate by the total offset from
                    // startPoint. Example: down at (50,80) and now at (120,60), so the image moves
                    // 70 pixels right and 20 pixels up from where the drag began.
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (mode == ZOOM && event.getPointerCount() == 2) {
                            // Pinch, which only runs with exactly two pointers, so a third finger
                            // stops all change. Scale is the current spacing over the starting
                            // spacing, applied about the fixed midpoint. Example: 300 over 200
                            // gives 1.5. When the spacing is 10 or less, that event skips scaling,
                            // and the overlay shows the snapshot with only the twist applied.
                            float newDist = spacing(event);
                            matrix.set(savedMatrix);
                            if (newDist > 10f) {
                                float scale = (newDist / oldDist);
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                            // Twist: the change in the finger line's angle since the second finger
                            // landed. It is applied after the scale and about the view's centre
                            // rather than the pinch midpoint. Example: a start angle of 45 degrees
                            // and a current angle of 90 turn the image 45 degrees. The centre uses
                            // integer division, so an odd width pivots half a pixel left.
                            if (lastEvent != null) {
                                newRot = rotation(event);
                                float r = newRot - startRotation;
                                matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                            }
                        }

                        break;
                }

                // Applied after every event, DOWN and UP included, so the view always shows the
                // working matrix. The matrix only moves the drawable when the ImageView's scale
                // type is MATRIX.
                view.setImageMatrix(matrix);
                // Returning true consumes ACTION_DOWN, which is what makes the view receive the
                // rest of the gesture's events.
                return true;
            }

            // Angle in degrees of the vector from the second pointer to the first. atan2 keeps it
            // between -180 and 180. Example: first at (100,100) and second at (0,0) gives 45. A
            // twist across the 180 line changes the difference by 360, which postRotate treats as
            // the same turn.
            private float rotation(MotionEvent event) {
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }

            // Straight-line distance between the first two pointers, in pixels. Example: offsets
            // of 300 and 400 give 500. Reading pointer index 1 needs two pointers down, which
            // holds at ACTION_POINTER_DOWN and in the two-pointer move branch.
            @SuppressLint("FloatMath")
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            // Writes the average of the first two pointers' positions into the given point. It
            // reuses the caller's PointF instead of allocating a new one on each event.
            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });
        // Glasses overlay handler with the same DRAG and ZOOM sequence as the beard handler. A
        // change to one copy of this logic does not reach the other three.
        setimageglasses.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifts the glasses overlay above its siblings for as long as it is being handled,
                // as the beard handler does for its own view.
                setimageglasses.bringToFront();
                ImageView view = (ImageView) v;

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Loads the glasses overlay's own transform. Without this, the working
                        // matrix would still hold the last touched overlay's position, and the
                        // glasses would jump there on the first move.
                        matrix.set(view.getImageMatrix());
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = DRAG;
                        lastEvent = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(midPoint, event);
                            mode = ZOOM;
                        }

                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        lastEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (mode == ZOOM && event.getPointerCount() == 2) {
                            float newDist = spacing(event);
                            matrix.set(savedMatrix);
                            if (newDist > 10f) {
                                float scale = (newDist / oldDist);
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                            if (lastEvent != null) {
                                newRot = rotation(event);
                                float r = newRot - startRotation;
                                matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                            }
                        }

                        break;
                }

                view.setImageMatrix(matrix);
                return true;
            }

            private float rotation(MotionEvent event) {
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }

            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });
        // Hair overlay handler, again the same gesture sequence. It reads and writes the same
        // shared fields as the other three.
        setimagehair.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Brings the hair overlay to the front of its parent's child order on every event
                // it receives.
                setimagehair.bringToFront();
                ImageView view = (ImageView) v;

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        matrix.set(view.getImageMatrix());
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = DRAG;
                        lastEvent = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(midPoint, event);
                            mode = ZOOM;
                        }

                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        lastEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (mode == ZOOM && event.getPointerCount() == 2) {
                            float newDist = spacing(event);
                            matrix.set(savedMatrix);
                            if (newDist > 10f) {
                                float scale = (newDist / oldDist);
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                            if (lastEvent != null) {
                                newRot = rotation(event);
                                float r = newRot - startRotation;
                                matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                            }
                        }

                        break;
                }

                view.setImageMatrix(matrix);
                return true;
            }

            private float rotation(MotionEvent event) {
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }

            @SuppressLint("FloatMath")
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });
        // Category buttons for mustache, glasses and hair. The beard category button was
        // registered earlier with the toolbar buttons.
        monst.setOnClickListener(this);
        glasses = findViewById(R.id.glasses);
        setimagebeared = findViewById(R.id.setimagebeared);
        glasses.setOnClickListener(this);
        hairs.setOnClickListener(this);
    }

    /**
     * Looks up the picker strips and the main toolbar that onClick and onBackPressed show and
     * hide.
     */
    private void layoutInitial() {
        monsta = findViewById(R.id.layoutfaces);
        layhair = findViewById(R.id.layoutHair);
        layoumain = findViewById(R.id.layout001);
        layglas = findViewById(R.id.layoutGlasses);
        laybeared = findViewById(R.id.layoutBeared);
    }

    /**
     * Dispatches on the clicked view's id. Option cases set an overlay drawable, category cases
     * open a picker, and the text, save, done and share cases act on stickerLayer as a whole. An
     * id with no case is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every sticker option follows one pattern: show the category overlay with the chosen
            // drawable, bring back the main toolbar, and hide that picker. Choosing another option
            // in the same category replaces the drawable in place and leaves its image matrix
            // untouched.
            case R.id.i1:
                // Mustache option in, with n from 1 to 30, shows drawable stache_n, written with
                // two digits, on the mustache overlay and closes the mustache picker.
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_01);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i2:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_02);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i3:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_03);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i4:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_04);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i5:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_05);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i6:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_06);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i7:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_07);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i8:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_08);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i9:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_09);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i10:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_10);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i11:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_11);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i12:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_12);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i13:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_13);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i14:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_14);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i15:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_15);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i16:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_16);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i17:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_17);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i18:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_18);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i19:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_19);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i20:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_20);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i21:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_21);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i22:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_22);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i23:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_23);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i24:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_24);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i25:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_25);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i26:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_26);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i27:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_27);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i28:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_28);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i29:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_29);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            case R.id.i30:
                setimage.setVisibility(View.VISIBLE);
                setimage.setImageResource(R.drawable.stache_30);
                layoumain.setVisibility(View.VISIBLE);
                monsta.setVisibility(View.GONE);
                break;
            // Hair options h1 to h20 show wig_1 to wig_20 on the hair overlay and close the hair
            // picker.
            case R.id.h1:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_1);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h2:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_2);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h3:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_3);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h4:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_4);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h5:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_5);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h6:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_6);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h7:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_7);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h8:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_8);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h9:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_9);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h10:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_10);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h11:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_11);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h12:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_12);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h13:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_13);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h14:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_14);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h15:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_15);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h16:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_16);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h17:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_17);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h18:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_18);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h19:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_19);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h20:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_20);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            // From h21 on, the drawable number is the option number plus 24. Example: h21 shows
            // wig_45 and h50 shows wig_74.
            case R.id.h21:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_45);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h22:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_46);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h23:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_47);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h24:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_48);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h25:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_49);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h26:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_50);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h27:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_51);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h28:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_52);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h29:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_53);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h30:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_54);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h31:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_55);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h32:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_56);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h33:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_57);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h34:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_58);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h35:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_59);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h36:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_60);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h37:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_61);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h38:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_62);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h39:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_63);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h40:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_64);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h41:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_65);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h42:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_66);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h43:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_67);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h44:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_68);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h45:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_69);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h46:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_70);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h47:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_71);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h48:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_72);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h49:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_73);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;
            case R.id.h50:
                setimagehair.setVisibility(View.VISIBLE);
                setimagehair.setImageResource(R.drawable.wig_74);
                layoumain.setVisibility(View.VISIBLE);
                layhair.setVisibility(View.GONE);
                break;


            //glasse
            case R.id.gg1:
                // Glasses option ggn shows drawable g_n on the glasses overlay and closes the
                // glasses picker.
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_1);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg2:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_2);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg3:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_3);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg4:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_4);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg5:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_5);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg6:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_6);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg7:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_7);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg8:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_8);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg9:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_9);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg10:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_10);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg11:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_11);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg12:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_12);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg13:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_13);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg14:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_14);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg15:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_15);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg16:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_16);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg17:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_17);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg18:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_18);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg19:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_19);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg20:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_20);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg21:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_21);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg22:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_22);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;
            case R.id.gg23:
                setimageglasses.setVisibility(View.VISIBLE);
                setimageglasses.setImageResource(R.drawable.g_23);
                layoumain.setVisibility(View.VISIBLE);
                layglas.setVisibility(View.GONE);
                break;

            // Beard option bn shows drawable beardn on the beard overlay and closes the beard
            // picker.
            case R.id.b1:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard1);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b2:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard2);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b3:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard3);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b4:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard4);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b5:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard5);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b6:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard6);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b7:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard7);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b8:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard8);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b9:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard9);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b10:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard10);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b11:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard11);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b12:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard12);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b13:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard13);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b14:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard14);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b15:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard15);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b16:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard16);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            case R.id.b17:
                setimagebeared.setVisibility(View.VISIBLE);
                setimagebeared.setImageResource(R.drawable.beard17);
                layoumain.setVisibility(View.VISIBLE);
                laybeared.setVisibility(View.GONE);
                break;
            // Opens the mustache picker in place of the main toolbar. The drop animation started
            // on done holds its end state until done or back clears it.
            case R.id.mounstches:


                // The same three steps open each of the other pickers below: click sound, drop
                // animation on done, then toolbar hidden and picker shown.
                utilHelper.btnClickSound();
                done.startAnimation(animButtonDropA);
                layoumain.setVisibility(View.GONE);
                monsta.setVisibility(View.VISIBLE);

                break;
            // Opens the hair picker in place of the main toolbar.
            case R.id.hairs:

                utilHelper.btnClickSound();
                done.startAnimation(animButtonDropA);
                layoumain.setVisibility(View.GONE);
                layhair.setVisibility(View.VISIBLE);

                break;
            // Opens the beard picker in place of the main toolbar.
            case R.id.beard:

                utilHelper.btnClickSound();
                done.startAnimation(animButtonDropA);
                layoumain.setVisibility(View.GONE);
                laybeared.setVisibility(View.VISIBLE);

                break;
            // Opens the glasses picker in place of the main toolbar.
            case R.id.glasses:

                utilHelper.btnClickSound();
                done.startAnimation(animButtonDropA);
                layoumain.setVisibility(View.GONE);
                layglas.setVisibility(View.VISIBLE);

                break;
            // Asks for sticker text in a dialog. setCancelable(false) makes back presses and
            // outside taps leave it open, so only its two buttons close it.
            case R.id.text:


                utilHelper.btnClickSound();
                done.startAnimation(animButtonDropA);
                LayoutInflater li = LayoutInflater.from(this);
                // Inflated with a null parent because the dialog provides the container. The
                // inflated layout must hold an EditText with id editTextDialogUserInput.
                View promptsView = li.inflate(R.layout.custom_dialog2, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = promptsView
                        .findViewById(R.id.editTextDialogUserInput);
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    // OK reads the text once and adds a new StickerTextView to
                                    // stickerLayer, so each OK adds one more sticker. Empty text
                                    // still adds a sticker. Done later bakes these stickers into
                                    // the photo and removes the views.
                                    public void onClick(DialogInterface dialog, int id) {
                                        inputText = userInput.getText().toString();
                                        final StickerTextView tv = new StickerTextView(SetStickersActivity.this);
                                        tv.setText(inputText);
                                        stickerLayer.addView(tv);
                                    }
                                }
                        )
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    // Cancel closes the dialog and adds nothing.
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();


                break;
            case R.id.save:
                // Save renders the layer with screenShot, not the drawing cache, so the capture
                // does not disturb the cache that done uses.
                utilHelper.btnClickSound();
                counter++;

                // Captures stickerLayer as it is drawn now, including visible overlays and text,
                // and writes the file before finishing. A save that fails keeps the screen open.
                // finish only schedules the close, so the ad counter below still runs.
                if (!saveBitmap(screenShot(stickerLayer)))
                    break;
                finish();
                // Constants.adCount is static, so its count runs across screens. Example with this
                // block alone: at 2 the ad shows, the count drops to 0 and is then incremented to
                // 1. The next save raises it to 2, so after the first ad one shows on every second
                // save.
                if (Constants.adCount == 2) {
                    ApplicationClass.showInterstialAd();
                    Constants.adCount = 0;
                }
                Constants.adCount++;
                break;

            // Done flattens the current composition into pickImage so that new overlays can be
            // placed on top of it.
            case R.id.done:
                utilHelper.btnClickSound();
                done.clearAnimation();
                // The capture must happen before the overlays are hidden. The bitmap becomes the
                // new base image with the overlays and text stickers baked in, and hiding them
                // first would leave them out. As the capture holds the photo as it was turned and
                // the text as it stood, the view is turned back upright and the text stickers are
                // removed, or both would show twice.
                Bitmap b = createBitmapFromView(stickerLayer);
                setimageglasses.setVisibility(View.GONE);
                pickImage.setImageBitmap(b);
                pickImage.animate().cancel();
                pickImage.setRotation(0);
                // Walks the children from last to first so that removing one does not shift the
                // indices still to visit. Example: removing index 5 of 6 children leaves indices 0
                // to 4 where they were.
                for (int i = stickerLayer.getChildCount() - 1; i >= 0; i--)
                    if (stickerLayer.getChildAt(i) instanceof StickerTextView)
                        stickerLayer.removeViewAt(i);
                // The overlays are hidden, not cleared. Their drawables and matrices stay, so the
                // next pick in a category shows its overlay where it was left. The category
                // buttons are enabled again here.
                beardb.setEnabled(true);
                setimagebeared.setVisibility(View.GONE);
                monst.setEnabled(true);
                setimage.setVisibility(View.GONE);
                hairs.setEnabled(true);
                setimagehair.setVisibility(View.GONE);
                break;
            case R.id.share:
                utilHelper.btnClickSound();
                // Shares the layer as currently drawn, overlays and text stickers included. Unlike
                // save, the screen stays open.
                shareImage(screenShot(stickerLayer));
                break;
        }
    }

    /**
     * Writes the bitmap as a lossless PNG to images/image.png in the cache directory, replacing
     * the previous share, and offers it through a chooser. The file is exposed through
     * FileProvider under the authority given below, which must match the provider this app
     * declares. The read grant flag lets the chosen app open the content URI.
     */
    private void shareImage(Bitmap bmp) {
        try {
            File file = new File(this.getCacheDir(), "images");
            // The result of mkdirs is not checked. If the directory cannot be made, the
            // FileOutputStream below throws and the catch prints it.
            file.mkdirs();
            FileOutputStream fOut = new FileOutputStream(file + "/" + "image" + ".png");
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            // The File here must name the same path the stream wrote to: the images directory plus
            // image.png.
            Uri contentUri = FileProvider.getUriForFile(this, "com.vallevio.photo.fileprovider", new File(file, "image.png"));

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The provider reports the MIME type, which FileProvider derives from the file
                // extension, so a png file is sent as image/png.
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            }
        } catch (IOException e) {
            // When the write fails, the error is printed and nothing is shared.
            e.printStackTrace();
        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 90 in a folder named Men Photo Suit under the public
     * Pictures directory, then asks the media scanner to index it so gallery apps can list it.
     * Returns true after a successful write. Any exception gives a toast and false, and the save
     * handler closes the screen only on true.
     */
    @SuppressLint("WrongConstant")
    public boolean saveBitmap(Bitmap bitmap) {
        // Path of the shared Pictures directory on external storage. Writing there needs storage
        // access on the device.
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/Men Photo Suit");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // Random name from Image-0.jpg to Image-9999.jpg. A name already in use is drawn again,
        // so a new save never overwrites an earlier one.
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        // Each redraw is independent, so with many files in the folder the loop may take several
        // tries. Example: with 5000 names taken, each try has about an even chance of a free name.
        while (file.exists())
            file = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG has no alpha channel, so any transparency in the capture is lost in the saved
            // file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Everything in the try reports through this one path: the directory missing, the
            // stream failing to open, and the write or close failing.
            e.printStackTrace();
            Util.showToast(this, "Picture could not be saved");
            return false;
        }


        // The scan runs asynchronously. The callback only logs the path and the content URI the
        // scanner assigned, and the success toast appears before that callback.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        Util.showToast(this, "Picture saved Successfully");
        return true;

    }

    public Bitmap takeScreenshot() {
        // create bitmap screen capture
        stickerLayer.setDrawingCacheEnabled(true);
        Bitmap bitmap = stickerLayer.getDrawingCache();
        return bitmap;
    }

    /**
     * Touch handler for the mustache overlay, the only view given this listener. bringToFront runs
     * before the id check. Any other id falls through and still reports the event as consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        setimage.bringToFront();

        switch (v.getId()) {

            case R.id.setimage:
                ImageView view = (ImageView) v;


                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Same sequence as the other overlays: start from this view's own image
                        // matrix, take the snapshot and remember the first finger, so the mustache
                        // resumes from where it was last left.
                        matrix.set(view.getImageMatrix());
                        savedMatrix.set(matrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = DRAG;
                        lastEvent = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger more than 10 pixels away switches to ZOOM and takes a
                        // fresh snapshot that includes any drag made so far. Closer fingers keep
                        // the gesture in DRAG.
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(midPoint, event);
                            mode = ZOOM;
                        }
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        lastEvent = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each drag event rebuilds the matrix from the snapshot plus the total
                        // offset since the first finger landed.
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); // create the transformation in the matrix of points
                        } else if (mode == ZOOM && event.getPointerCount() == 2) {
                            // pinch zooming
                            float newDist = spacing(event);
                            // Both the scale and the twist are rebuilt from the snapshot on every
                            // event, so the result depends only on the fingers' current positions.
                            matrix.set(savedMatrix);
                            if (newDist > 10f) {
                                float scale = (newDist / oldDist); // setting the scaling of the matrix... if scale > 1 means zoom in... if scale < 1 means zoom out
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            // The twist is turned on by the array saved at the second finger's
                            // touch and pivots on the view's centre, not on the pinch midpoint.
                            if (lastEvent != null) {
                                newRot = rotation(event);
                                float rotateDeg = newRot - startRotation;
                                matrix.postRotate(rotateDeg, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                }

                // Pushes the working matrix to the mustache overlay after every event handled for
                // it.
                view.setImageMatrix(matrix);

                return true;

        }
        return true;
    }

    /**
     * Activity-level copy of the angle helper used by onTouch. It gives the angle in degrees from
     * the second pointer to the first, between -180 and 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Activity-level copy of the spacing helper. It needs at least two pointers down.
     */
    @SuppressLint("FloatMath")
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Activity-level copy of the midpoint helper. It fills the shared midPoint that the pinch
     * scale pivots on.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Captures the view through its drawing cache. Enabling and building the cache renders the
     * view at its current size, a bitmap is made from the cache at full size, and the cache is
     * then destroyed and turned off, so later draws do not keep refreshing it.
     */
    @Deprecated
    public Bitmap createBitmapFromView(View view) {
        // Enabling the cache before building it is what makes getDrawingCache return the view as
        // drawn at this moment.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap viewBitmap = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());
        view.destroyDrawingCache();
        // Disable view drawing cache when it is no longer needed
        view.setDrawingCacheEnabled(false);
        viewBitmap.recycle();
        return bitmap;
    }


    /**
     * Steps back one level per press: first out of an open picker, then hiding every overlay, and
     * only when neither is on screen does it close the activity.
     */
    @Override
    public void onBackPressed() {

        // isShown is true only when the view and all of its ancestors are visible, so a picker
        // inside a hidden container counts as closed.
        if (monsta.isShown() || layglas.isShown() || laybeared.isShown() || layhair.isShown()) {
            monsta.setVisibility(View.GONE);
            layglas.setVisibility(View.GONE);
            laybeared.setVisibility(View.GONE);
            layhair.setVisibility(View.GONE);
            done.clearAnimation();

            // The toolbar comes back in place of the picker, and the overlays keep their state.
            layoumain.setVisibility(View.VISIBLE);

        } else if (setimage.isShown() || setimagebeared.isShown() || setimageglasses.isShown() || setimagehair.isShown()) {
            // This hides the overlays without clearing their drawables or their image matrices.
            // Showing one again puts it where it was.
            setimage.setVisibility(View.GONE);
            setimagebeared.setVisibility(View.GONE);
            setimageglasses.setVisibility(View.GONE);
            setimagehair.setVisibility(View.GONE);
            done.clearAnimation();

        } else {
            finish();
        }
    }


    private void storePhotoOnDisk(Bitmap capturedBitmap) {
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Dress Photo Editor");
                dir.mkdirs();
                String fileName = new SimpleDateFormat("yyyyMMdd_HH_mm_SS", Locale.US).format(new Date());
                File pictureFile = new File(dir, fileName.concat(".jpg"));
                if (pictureFile.exists()) {
                    pictureFile.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile.getPath());
                    capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (java.io.IOException e) {
                    Log.e("PictureDemo", "Exception in photoCallback", e);
                }
            }
        });
        thread.start();
    }

    /**
     * Renders the view and its children into a new ARGB_8888 bitmap of the view's current size,
     * without using the drawing cache. The view must be laid out, because a width or height of 0
     * makes createBitmap throw IllegalArgumentException. Example: a 1080 by 1440 layer gives 1080
     * times 1440 times 4 bytes, about 6.2 MB.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Children are drawn with their current rotations and image matrices, so placed overlays
        // and text stickers appear as they do on screen.
        view.draw(canvas);
        return bitmap;
    }

}
