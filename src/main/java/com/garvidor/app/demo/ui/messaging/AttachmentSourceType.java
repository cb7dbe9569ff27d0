/*
 * Four attachment sources: gallery, camera, text and PDF.
 */
package com.garvidor.app.demo.ui.messaging;

public enum AttachmentSourceType {
    GALLERY,
    CAMERA,
    TEXT,
    PDF
}
