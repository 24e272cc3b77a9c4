/*
 * Form field describing one image: size, name, URL and a text resource name.
 */
package com.valritix.mbcphone.widget.fields.model;

public final class ImageFieldModel extends FormField {
    public float width;
    public float height;
    public String imageName;
    public String imageUrl;
    public String textResName;
}
