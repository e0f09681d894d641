package com.mitevik.codecompanion.gui;

/**
 * LoadingException is used when the loading of a file fails. It hasn't
 * really got any other attributes or methods.
 * 
 */
public class LoadingException extends Exception {

}
