/*
 * Declares a string-keyed holder of serializable values whose put returns a Bundle2, so calls can
 * chain.
 */
package values;

import java.io.Serializable;

public interface Bundle2<V extends Serializable> {

    Bundle2<V> put(String key, V value);

}
