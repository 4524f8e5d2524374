package app.ui2;

import com.rensator.android.library.model.ThemeData;

/**
 * A view that shows a theme once it has been loaded (TaskRunnable 7).
 */
public interface ThemeView {

    void setTheme(ThemeData themeData);
}
