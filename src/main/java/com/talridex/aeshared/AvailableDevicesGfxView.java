package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.USBAudioManager;

/** The following will accomplish the task of drawing the gui of the driver window by
 *  using instructions to draw stuff on the canvas.
 */
public class AvailableDevicesGfxView extends View {
    public AvailableDevicesGfxView(Context context,
                         AttributeSet attrs)
    {
        super(context, attrs);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent me) {
                try
                {
                    int x = (int) me.getX();
                    int y = (int) me.getY();

                    if (AE5MobileActivity.m_activity == null)
                        return true;

                    // Adjust based on scaling
                    Point p = toScaledPoint(x, y);
                    x = p.x;
                    y = p.y;

                    if (me.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        // Column under the touch
                        int deviceId = x / columnWidth;

                        if (deviceId == 0 && y < buttonY)
                        {
                            MiscGui.showTextBlock(AE5MobileActivity.m_activity, getContext().getString(StringIds.micSpeakerTitle), getContext().getString(StringIds.micSpeakerText));
                        }
                        else if (deviceId == 1 && y < buttonY)
                        {
                            if (!usbAudioLicensed && x > audioColumnX && y >= bottomIconY && y <= bottomIconY+sideIcon.getHeight())
                            {
                                AE5MobileActivity.m_activity.startProjectIfPossible();
                            }
                            else
                            {
                                String usbAudioMessage = usbAudioMoreMessage + "\n\n";
                                if (UsbRecordingEngine.isUsbAudioEnabled())
                                {
                                    // Check if licensed
                                    if (usbAudioLicensed) {
                                        usbAudioMessage += getContext().getString(StringIds.disabledNote);
                                    } else if (TaskRegistry.listener.isUsbAudioLicenseBlocked()) {
                                        usbAudioMessage += getContext().getString(StringIds.purchasedNote);
                                    } else {
                                        // Check if USBAudioRecorderPro is installed
                                        boolean recorderProInstalled = isUsbRecorderProInstalled();
                                        if (recorderProInstalled) {
                                            usbAudioMessage += getContext().getString(StringIds.recorderProInstalledNote);
                                            int lastState = AE5MobileActivity.m_activity.getLastState();
                                            if (lastState == 1)
                                                usbAudioMessage += getContext().getString(StringIds.lastStateOneNote);
                                        } else {
                                            usbAudioMessage += getContext().getString(StringIds.recorderProMissingNote);
                                        }
                                        usbAudioMessage += "\n\n" + getContext().getString(StringIds.usbAudioHelpFooter);
                                    }
                                }
                                else
                                    usbAudioMessage = "You have disabled 'Enable USB audio' in the USB audio settings, which disables the app's custom developed USB audio driver. Although the Android USB audio driver may work, latency can be higher and quality can be lower.";


                                usbAudioMessage +="\n\n" + AE5MobileActivity.m_activity.getString(StringIds.commonFooter);

                                MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.usbAudioHelpTitle), usbAudioMessage);
                            }
                        }
                        else if (deviceId == 2 && y < buttonY)
                        {
                            String usbMessage = usbMidiMoreMessage + "\n\n";
                            usbMessage += getContext().getString(StringIds.commonFooter);
                            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.usbMidiHelpTitle),usbMessage);
                        }
                    }
                    else if (me.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        // Moves are ignored
                    }
                    else if (me.getAction() == MotionEvent.ACTION_UP)
                    {
                        if (y >= buttonY)
                        {
                            // Check Ok and Help buttons
                            if (x >= okButtonX && x <= okButtonX + buttonBitmap.getWidth())
                            {
                                AE5MobileActivity.m_activity.dismissDialog();
                            }
                            else if (x >= helpButtonX && x <= helpButtonX + buttonBitmap.getWidth())
                            {
                                showHelpDialog(getContext(), usbAudioLicensed, null);
                            }


                        }
                    }
                } catch (Exception err) {
                    MiscGui.ShowException("", err, true);
                }

                return true;
            }
        });

        designWidth = GfxView.DipToPix(501);
        designHeight = GfxView.DipToPix(325);
    }

    private Paint paint = new Paint();

    private final int columnCount = 3;

    private boolean usbAudioLicensed = false;

    @SuppressLint("InlinedApi")
    private void updateUsbStatus() {
        boolean hasFeature = AE5MobileActivity.m_activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);

        USBAudioManager usbAudioManager = GlobalSession.getInstance().getUsbAudioManager();
        if (usbAudioManager == null)
            return;

        if (usbAudioManager.isAudioDevicePresent()) {
            setUsbAudioStatus(AE5MobileActivity.m_activity.getString(StringIds.usbStatusLabel)+": " + AE5MobileActivity.m_activity.getString(StringIds.connectedText), true);
        } else if (hasFeature) {
            setUsbAudioStatus(AE5MobileActivity.m_activity.getString(StringIds.usbStatusLabel)+":\n" + AE5MobileActivity.m_activity.getString(StringIds.notGrantedText) + " " + AE5MobileActivity.m_activity.getString(StringIds.requestPermissionText), false);
        } else {
            setUsbAudioStatus(AE5MobileActivity.m_activity.getString(StringIds.usbStatusLabel)+":\n" + AE5MobileActivity.m_activity.getString(StringIds.notFoundText), false);
        }

        if (usbAudioManager.isMidiDevicePresent()) {
            setUsbMidiStatus(AE5MobileActivity.m_activity.getString(StringIds.usbStatusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.connectedText), true);
        } else if (hasFeature) {
            setUsbMidiStatus(AE5MobileActivity.m_activity.getString(StringIds.usbStatusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.notGrantedText) + " " + AE5MobileActivity.m_activity.getString(StringIds.requestPermissionText), false);
        } else {
            setUsbMidiStatus(AE5MobileActivity.m_activity.getString(StringIds.usbStatusLabel) + ":\n" + AE5MobileActivity.m_activity.getString(StringIds.notFoundText), false);
        }
    }

    private void checkUsbAudioLicense() {
        if (TaskRegistry.listener.isUsbAudioLicenseBlocked()) {
            setUsbAudioLicensed(false);
        } else {
            try {
                String xored = Misc.xorString("", '\u0007');
                if (TaskRegistry.listener.checkPermission(AE5MobileActivity.m_activity, xored)) {
                    setUsbAudioLicensed(true);
                }
                else
                {
                    // Alternative is that USBAudioRecorderPRO is installed. Check for that
                    boolean recorderProInstalled = true;
                    try {
                        int lastState  = AE5MobileActivity.m_activity.getLastState();
                        if (AE5MobileActivity.m_activity != null) {
                            PackageInfo pProInfo = AE5MobileActivity.m_activity.getPackageManager().getPackageInfo("com.talridex.usbaudiorecorderpro", 0);
                            if (pProInfo.versionCode >= 121) {
                                if (lastState == 3) {
                                    setUsbAudioLicensed(true);
                                }
                            } else {
                                recorderProInstalled = false;
                            }
                        } else {
                            recorderProInstalled = false;
                        }
                    } catch (Exception ernfe) {
                        recorderProInstalled = false;
                    }
                    if (!recorderProInstalled) {
                        setUsbAudioLicensed(false);
                    }
                }
            } catch (Exception err) {}
        }
    }

    private int columnWidth;
    private int audioColumnX;
    private int midiColumnX;
    private int iconY;
    private int labelY;
    private int bottomIconY;
    private int bitmapY;
    private int buttonY;
    private int topIconY;

    private int okButtonX;
    private int helpButtonX;
    private int centerX;

    private Bitmap micIcon, speakerIcon, deviceIcon, midiIcon, activeUsbIcon, usbOnlyIcon, licensedIcon, defaultIcon, buttonBitmap, centerIcon, sideIcon;

    private void drawMicSpeakerIcons(Canvas c)
    {
        c.drawBitmap(micIcon, centerX-micIcon.getWidth()/2, topIconY, paint);
        c.drawBitmap(speakerIcon, centerX-speakerIcon.getWidth()/2, iconY, paint);
        c.drawBitmap(centerIcon, centerX-centerIcon.getWidth()/2, bottomIconY, paint);

        // Write usb audio label
        paint.setTextSize(GfxView.DipToPix(14));
        paint.setAntiAlias(true);

        String label = "Mic, speaker, headset";
        float x2 = paint.measureText(label);
        c.drawText(label, centerX-x2/2, labelY, paint);
        paint.setAntiAlias(false);
    }

    private void drawButtons(Canvas c)
    {
        // Write labels of Ok and Help buttons (text only)
        paint.setColor(Color.rgb(232, 178, 85));

        paint.setTextSize(GfxView.DipToPix(14));
        paint.setAntiAlias(true);

        final String okStr = AE5MobileActivity.m_activity.getString(android.R.string.ok).toUpperCase();
        float x3 = paint.measureText(okStr);
        c.drawText(okStr, okButtonX+(buttonBitmap.getWidth()-x3)/2.0f, buttonY+GfxView.DipToPix(30), paint);

        final String helpStr = AE5MobileActivity.m_activity.getString(StringIds.helpLabel).toUpperCase();
        float x4 = paint.measureText(helpStr);
        c.drawText(helpStr, helpButtonX+(buttonBitmap.getWidth()-x4)/2.0f, buttonY+GfxView.DipToPix(30), paint);

        paint.setAntiAlias(false);
    }

    private boolean usbAudioConnected = false;
    private boolean usbMidiConnected = false;

    private String usbAudioMoreMessage = new String();
    private String usbMidiMoreMessage = new String();

    private void drawUsbAudioColumn(Canvas c)
    {
        Bitmap bitmap = defaultIcon;
        if (usbAudioLicensed && usbAudioConnected) {
            bitmap = activeUsbIcon;
        } else if (usbAudioLicensed && !usbAudioConnected) {
            bitmap = licensedIcon;
        } else if (!usbAudioLicensed && usbAudioConnected) {
            bitmap = usbOnlyIcon;
        }
        int x = audioColumnX - activeUsbIcon.getWidth()/2;
        c.drawBitmap(bitmap, x, bitmapY, paint);
        c.drawBitmap(deviceIcon, audioColumnX - deviceIcon.getWidth()/2, iconY, paint);

        // Write usb audio label
        paint.setTextSize(GfxView.DipToPix(14));
        paint.setAntiAlias(true);
        final String deviceStr = (!UsbRecordingEngine.isUsbAudioEnabled() ? "Android audio" : "USB audio device");

        float x2 = paint.measureText(deviceStr);
        c.drawText(deviceStr, audioColumnX-x2/2, labelY, paint);
        paint.setAntiAlias(false);

        // Bottom icons; the side icon only while USB audio is enabled but not licensed
        if (!usbAudioLicensed && UsbRecordingEngine.isUsbAudioEnabled())
        {
            x = audioColumnX - sideIcon.getWidth() / 2 - centerIcon.getWidth();
            c.drawBitmap(centerIcon, x, bottomIconY, paint);
            x = audioColumnX + sideIcon.getWidth()/2;
            c.drawBitmap(sideIcon, x, bottomIconY, paint);
        }
        else
        {
            // Center
            x = audioColumnX-centerIcon.getWidth()/2 ;
            c.drawBitmap(centerIcon, x, bottomIconY, paint);
        }

        USBAudioManager usbAudioManager = GlobalSession.getInstance().getUsbAudioManager();
        if (usbAudioManager != null && usbAudioManager.isUltraLowLatency())
        {
            String ultraLowLatencyStr = "Ultra low latency mode (USB audio)";
            // Show label that we are in ultra low latency mode
            paint.setAntiAlias(true);
            paint.setTextSize(GfxView.DipToPix(10));
            float x5 = paint.measureText(ultraLowLatencyStr);
            paint.setColor(Color.rgb(102,194,73));
            c.drawText(ultraLowLatencyStr, audioColumnX - x5 / 2, bottomIconY+sideIcon.getHeight()+GfxView.DipToPix(18), paint);
            paint.setAntiAlias(false);
            paint.setColor(Color.rgb(232, 178, 85));
        }
    }

    private void drawMidiColumn(Canvas c)
    {
        Bitmap b = defaultIcon;
        if (usbMidiConnected)
            b = activeUsbIcon;
        else if (AE5MobileActivity.m_activity != null) {
            if (AE5MobileActivity.m_activity.getSession() != null) {
                if (GlobalSession.getInstance().hasAndroidMidiDevices()) {
                    b = activeUsbIcon;
                } else if (!usbMidiConnected) {
                    b = licensedIcon;
                }
            } else if (!usbMidiConnected) {
                b = licensedIcon;
            }
        } else if (!usbMidiConnected) {
            b = licensedIcon;
        }

        int x = midiColumnX - activeUsbIcon.getWidth()/2;
        c.drawBitmap(b, x, bitmapY, paint);
        c.drawBitmap(midiIcon, midiColumnX-midiIcon.getWidth()/2, iconY, paint);

        // Write usb midi label
        paint.setTextSize(GfxView.DipToPix(14));
        paint.setAntiAlias(true);
        String deviceStr = (!usbMidiConnected && AE5MobileActivity.m_activity != null && AE5MobileActivity.m_activity.getSession() != null ? "Android MIDI" : "USB MIDI device");

        float x2 = paint.measureText(deviceStr);
        c.drawText(deviceStr, midiColumnX-x2/2, labelY, paint);
        paint.setAntiAlias(false);

        // Center
        x = midiColumnX-centerIcon.getWidth()/2 ;
        c.drawBitmap(centerIcon, x, bottomIconY, paint);
    }

    private int designWidth;
    private int designHeight;

    /** Scale factor used for drawing and for touch coordinates */
    protected float scale=1;
    private Point toScaledPoint(int xi, int yi) {
        Point p = new Point();
        double x = (double)xi;
        double y = (double)yi;
        x *= 1.0/(double)scale;
        y *= 1.0/(double)scale;
        p.x = (int)x;
        p.y = (int)y;
        return p;
    }

    public void setUsbAudioLicensed(boolean value)
    {
        usbAudioLicensed = value;
        invalidate();
    }

    public void setUsbAudioMoreMessage(String moreMsg)
    {
        usbAudioMoreMessage = moreMsg;
        invalidate();
    }

    public void setUsbMidiMoreMessage(String moreMsg)
    {
        usbMidiMoreMessage = moreMsg;
        invalidate();
    }

    public void setUsbAudioStatus(String moreMsg, boolean connected)
    {
        usbAudioConnected = connected;
        usbAudioMoreMessage = moreMsg;
        invalidate();
    }

    public void setUsbMidiStatus(String moreMsg, boolean connected)
    {
        usbMidiConnected = connected;
        usbMidiMoreMessage = moreMsg;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        try {
            if (!layoutReady)
                return;

            int oldFlags = paint.getFlags();

            // Scale down when the screen is smaller than the design size
            if (scale != 1.0f) {
                canvas.scale(scale, scale, 0, 0);
                paint.setFlags(oldFlags | Paint.FILTER_BITMAP_FLAG);
            }

            paint.setColor(Color.rgb(54, 54,54));
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);

            // Write title text
            paint.setColor(Color.rgb(232, 178, 85));
            paint.setTextSize(GfxView.DipToPix(24));
            paint.setAntiAlias(true);
            String ae5Title = getContext().getString(StringIds.titleText);
            canvas.drawText(ae5Title, GfxView.DipToPix(18), GfxView.DipToPix(27), paint);
            paint.setAntiAlias(false);

            drawMicSpeakerIcons(canvas);
            drawUsbAudioColumn(canvas);
            drawMidiColumn(canvas);
            drawButtons(canvas);

            // Reset scale
            canvas.scale(1, 1);
            paint.setFlags(oldFlags);
        } catch (Exception err)
        {
            Logger.logError("Exception: " + err.getMessage());
        }
    }

    private boolean layoutReady = false;

    boolean isUsbRecorderProInstalled() {
        boolean recorderProInstalled = false;
        try {
            PackageInfo pInfo = null;
            if (AE5MobileActivity.m_activity != null) {
                pInfo = AE5MobileActivity.m_activity.getPackageManager().getPackageInfo("com.talridex.usbaudiorecorderpro", 0);
                if (pInfo.versionCode >= 121) {
                    recorderProInstalled = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            recorderProInstalled = false;
        }
        return recorderProInstalled;
    }

    static void showHelpDialog(Context context, boolean usbAudioLicensed, AfterCallback callback) {
        String version = AE5MobileActivity.m_activity.getString(StringIds.manualTitlePart1) + AE5MobileActivity.m_activity.getString(StringIds.manualTitlePart2);

        if (TaskRegistry.listener.isUsbAudioLicenseBlocked())
            version += "\n\n" + AE5MobileActivity.m_activity.getString(StringIds.purchasedText);
        else
        {
            if (!usbAudioLicensed)
                version += "\n\n" + AE5MobileActivity.m_activity.getString(StringIds.notConnectedPrefix)+" "+AE5MobileActivity.m_activity.getString(StringIds.notConnectedText);
        }

        version+="\n\n"+ AE5MobileActivity.m_activity.getString(StringIds.manualHeading)+":\n\n" + "https://www.docs.example/manual/android/index.html"+context.getString(StringIds.manualUrlSuffix);
        version += "\n" + context.getString(StringIds.manualOnlineHeading)+":\n\n" + "https://www.docs.example/manual/android/index.html" + ".\n\n"+context.getString(StringIds.closingText);

        MiscGui.showTextBlockWithCallback(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.helpLabel), version, callback);
    }

    public void setHeight(Dialog settingsDialog) {
        DisplayMetrics dm = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int realW = designWidth;
        int realH = designHeight;

        float scaleXFactor = (float)dm.widthPixels / (float)realW;
        float scaleYFactor = (float)dm.heightPixels / (float)realH;
        float minScaleFactor = Math.min(scaleXFactor, scaleYFactor);
        minScaleFactor = Math.min(minScaleFactor, 1.0f);
        if (minScaleFactor < 0.1f)
            minScaleFactor = 1.0f;

        scale = minScaleFactor;

        realW = (int)(realW*minScaleFactor);
        realH = (int)(realH*minScaleFactor);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(settingsDialog.getWindow().getAttributes());
        lp.width = realW;
        lp.height = realH;
        settingsDialog.getWindow().setAttributes(lp);

        columnWidth = (int)( (double)designWidth/(double)columnCount);
        centerX = (int)( ((double)columnWidth)*0.5);
        audioColumnX = centerX+columnWidth;
        midiColumnX = audioColumnX + columnWidth;
        iconY = GfxView.DipToPix(123);
        topIconY = GfxView.DipToPix(82-42);
        labelY = GfxView.DipToPix(206);
        bottomIconY = GfxView.DipToPix(222);
        micIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.micIcon);
        speakerIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.speakerIcon);
        deviceIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.usbAudioDeviceIcon);
        midiIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.usbMidiDeviceIcon);
        activeUsbIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.statusActiveIcon);
        usbOnlyIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.statusUsbOnlyIcon);
        licensedIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.statusLicensedIcon);
        defaultIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.statusDefaultIcon);

        buttonBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.dialogButton);
        centerIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.centerIcon);
        sideIcon = BitmapFactory.decodeResource(getResources(), DrawableIds.sideIcon);

        bitmapY = topIconY+micIcon.getHeight()/2-activeUsbIcon.getHeight()/2;

        buttonY = designHeight - GfxView.DipToPix(4) - buttonBitmap.getHeight();

        okButtonX = designWidth/2 - (GfxView.DipToPix(30)+buttonBitmap.getWidth());
        helpButtonX = designWidth/2 + GfxView.DipToPix(30);

        // Check usb midi and usb audio status
        updateUsbStatus();
        // Check usb audio license
        checkUsbAudioLicense();

        layoutReady = true;
    }
}
