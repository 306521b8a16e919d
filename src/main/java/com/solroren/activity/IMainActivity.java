/*
 * Package-private set of methods an implementing activity provides for view setup, cropping
 * display and image input.
 */
package com.solroren.activity;

interface IMainActivity {
    void hideCropping();

    void findViews();

    void initViews();

    void initClickListner();

    void makeLayoutSquare();

    void showCropping();

    void createTempFile();

    void onGetImages(String image);

    void takePic();

    void pickImage();

}
