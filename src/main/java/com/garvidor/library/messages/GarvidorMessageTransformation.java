package com.garvidor.library.messages;

/**
 * Set by an app to rewrite the body and preview text of each received message before it is stored.
 */
public interface GarvidorMessageTransformation {

    Model transform(Model model);

    /**
     * The message as received; only body and previewText are taken back.
     */
    class Model {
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
