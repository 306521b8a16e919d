/*
 * Lists ten operations a screen implements: view setup, square layout, cropping, capture, picking
 * and image results.
 */
package com.solroren;

interface IMainActivity {
    void initViews();

    void findViews();

    void initClickListner();

    void makeLayoutSquare();

    void showCropping();

    void hideCropping();

    void takePic();

    void createTempFile();

    void pickImage();

    void onGetImages(String tvMessage);
}
