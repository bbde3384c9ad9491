/*
 * Encodes one payload per call by creating a fresh JsonValueWriter from the builder's current
 * maps, fallback and frozen flag, writing the value and then flushing.
 */
package json.encoding;

import encoders.StreamEncoder;
import payload.Payload;

import java.io.BufferedWriter;
import java.io.IOException;

final class JsonStreamEncoder implements StreamEncoder {
final JsonEncoderBuilder config;

JsonStreamEncoder(JsonEncoderBuilder jsonEncoderBuilder) {
	config = jsonEncoderBuilder;
}

@Override
public final void encode(Payload value, BufferedWriter bufferedWriter) throws IOException {
	// Builder state is read on every call, so a writer never carries over between encodes.
	JsonValueWriter jsonValueWriter = new JsonValueWriter(bufferedWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.frozen);
	jsonValueWriter.writeValue(value);
	jsonValueWriter.flush();
}
}
