/*
 * Declares one operation: producing an EncodedResult for a requested Encoding.
 */
package event;

import encoding.EncodedResult;

public interface Encoder {

    EncodedResult encode(Encoding encoding);

}
