package com.garvidor.library.messages;

/**
 * Lets the app rewrite an incoming message's body and preview text before the message is stored.
 */
public interface GarvidorMessageTransformation {
    Model transform(Model model);

    /**
     * The message as received, with the two fields a transformation may change.
     */
    final class Model {
        public final GarvidorMessage message;
        public String body;
        public String previewText;

        public Model(GarvidorMessage message) {
            this.message = message;
            this.body = message.body();
            this.previewText = message.previewText();
        }
    }
}
