/*
 * Declares publishing a text message together with an optional picture file.
 */
package com.telmelia.engine;

import java.io.File;

public interface PublishMessageEngine {
	Boolean publishMessage(String content,File pic);
}
