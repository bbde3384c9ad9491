/*
 * Fallback object serializer that always throws an EncoderException naming the value's canonical
 * class, so types without an encoder fail the whole encode.
 */
package json.encoding;

import encoders.EncoderException;
import encoders.ObjectContext;
import encoders.ObjectSerializer;

public final class UnsupportedEncoder implements ObjectSerializer {
@Override
public final void serialize(Object value, Object obj) {
	ObjectContext context = (ObjectContext) obj;
	throw new EncoderException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
}
}
