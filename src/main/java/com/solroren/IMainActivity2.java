package com.solroren;

/**
 * Declares the same ten methods as IMainActivity, so one class can satisfy either contract with
 * identical code.
 */
interface IMainActivity2 {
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
