/*
 * Starts the whole app against a local StandInServer the way Android would, through AppHost,
 * follows up to ten screens from the launcher activity, and records the last one. That screen's
 * view tree is measured at 1080 by 1920 and written to target/start twice: as a picture painted
 * from the views' own properties and as an indented text list of the views. paint and dump both
 * walk the tree depth first from the window's decor view.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensator.messenger.RootActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start: the stand-in server (with prosody), then the app in its host, Robolectric, as Android
 * would start it: the Application and the manifest's providers, then the launcher activity's lifecycle,
 * the services it starts and binds, and each screen it starts.
 * What the last screen shows goes to target/start/ (screen.png and views.txt).
 * Run with: mvn -B test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            // The settings must point at the server before any app code runs below.
            AppHost.pointAt(server);
            Application application = AppHost.startProcess();
            // The launcher intent names RootActivity as the main entry, as a home screen would
            // start it.
            Intent launcher = Intent.makeMainActivity(new ComponentName(application, RootActivity.class));
            // open follows each screen the last one starts, waiting up to 30 seconds for each, and
            // stops after ten; the screen it returns is the one written.
            write(AppHost.open(launcher, 10).get());
        }
    }

    private static void write(Activity activity) throws IOException {
        File dir = new File("target/start");
        // Makes any missing folders and is harmless when they already exist.
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // Measured exactly at WIDTH by HEIGHT and laid out at the origin, so getLeft, getTop,
        // getWidth and getHeight hold real numbers for the painting.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        // Robolectric's graphics here record drawing without pixels, so the picture is painted from
        // the laid-out views: each visible view's background colour, image placeholder and text.
        System.setProperty("java.awt.headless", "true");
        // RGB with no alpha channel: translucent colours drawn on it blend onto what is already
        // there.
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        // A white start, so areas no view paints come out white.
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // Painting starts at (0, 0); the decor view's own position is added inside paint.
        paint(root, 0, 0, g);
        g.dispose();
        ImageIO.write(image, "png", new File(dir, "screen.png"));
        // The file's first line is the screen's class name, then one line per view.
        try (Writer out = new FileWriter(new File(dir, "views.txt"))) {
            out.write(activity.getClass().getName() + "\n");
            dump(root, "", out);
        }
    }

    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    /**
     * Paints a view and, recursively, its children, with x and y the parent's position in the
     * picture; each view adds its own left and top less its own scroll. A parent at (0, 0) with a
     * child at left 40, top 100 draws the child at (40, 100), and a grandchild at left 10, top 5
     * at (50, 105). Views not visible return at once, so nothing inside them is drawn.
     */
    private static void paint(View view, int x, int y, Graphics2D g) {
        if (view.getVisibility() != View.VISIBLE) return;
        x += view.getLeft() - view.getScrollX();
        y += view.getTop() - view.getScrollY();
        // getCurrent picks the drawable for the view's present state when the background is a
        // state list; other drawables return themselves.
        Drawable background = view.getBackground() != null ? view.getBackground().getCurrent() : null;
        if (background instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) background).getColor(), true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        } else if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
            g.setColor(new Color(((GradientDrawable) background).getColor().getDefaultColor(), true));
            // Arc width and height equal to the view's height give fully round ends: a 300 by 100
            // view becomes a pill with 50-pixel end radii.
            g.fillRoundRect(x, y, view.getWidth(), view.getHeight(), view.getHeight(), view.getHeight());
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            g.setColor(new Color(0x9e9e9e));
            // The grey circle takes the smaller side as its diameter, 200 for a 200 by 300 image.
            g.fillOval(x, y, Math.min(view.getWidth(), view.getHeight()), Math.min(view.getWidth(), view.getHeight()));
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            // The font size is the text size in pixels, but never under 12.
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, Math.max(12, (int) text.getTextSize())));
            // An empty field shows its hint instead, as on a device.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            // The baseline sits one text size below the top padding, which approximates the font's
            // ascent.
            if (shown != null) g.drawString(shown.toString(), x + text.getPaddingLeft(), y + text.getPaddingTop() + (int) text.getTextSize());
            if (view instanceof android.widget.EditText) {
                g.setColor(new Color(0x757575));
                // Edit fields get a one-pixel grey outline inside their bounds so they show even
                // with no text or hint.
                g.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) paint(group.getChildAt(i), x, y, g);
        }
    }

    /**
     * Writes one line per view, with its simple class name, its id's entry name when it has one,
     * its text in quotes for TextViews and (hidden) when not visible, then its children two spaces
     * deeper. Only ids above 0xffffff are looked up by name; others, View.NO_ID among them, print
     * no id.
     */
    private static void dump(View view, String indent, Writer out) throws IOException {
        String id = view.getId() > 0xffffff ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.write(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + "\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }

    /**
     * getResourceEntryName throws when the id is not in the app's resources; the id's decimal
     * number is written instead.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toString(view.getId());
        }
    }
}
