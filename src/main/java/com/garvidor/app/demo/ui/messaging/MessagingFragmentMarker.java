/*
 * Empty interface with no methods that MessagingFragment implements.
 */
package com.garvidor.app.demo.ui.messaging;

public interface MessagingFragmentMarker {
}
