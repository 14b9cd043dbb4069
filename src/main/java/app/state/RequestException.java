/*
 * An application exception that carries only a non-null message.
 */
package app.state;

import androidx.annotation.RecentlyNonNull;

public class RequestException extends AppException {
    public RequestException(@RecentlyNonNull String s) {
        super(s);
    }
}
