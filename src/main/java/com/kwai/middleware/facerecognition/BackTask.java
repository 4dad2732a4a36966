/*
 * Runnable that runs the given page manager's handleBack, so back handling can be posted to the UI
 * thread.
 */
package com.kwai.middleware.facerecognition;

final class BackTask implements Runnable {

    private final FaceRecognitionPageManager manager;

    BackTask(final FaceRecognitionPageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.handleBack();
    }
}
