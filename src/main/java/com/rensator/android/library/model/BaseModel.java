/*
 * Gives entity classes helpers that turn a null value into an exception or into a fixed default.
 */
package com.rensator.android.library.model;

import java.util.Date;

import app.error.MissingModelException;

public class BaseModel {

    public <T> T getModel(final T model) {
        // A null model throws MissingModelException even though getModel declares no throws
        // clause.
        if(model == null)
            throw sneakyThrow(new MissingModelException());
        return model;
    }

    public Date getSafeDate(final Date date) {
        if(date == null)
            return new Date(0);
        return date;
    }

    public String getSafeString(final String text) {
        if(text == null)
            return "";
        return text;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
        // The RuntimeException return type lets callers write throw sneakyThrow(...), but the
        // method itself never returns.
        throw (E) thrown;
    }

}
