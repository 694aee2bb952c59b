package app.image;

/**
 * The profile photo in the settings list: cropped to a circle.
 */
public class ProfilePhotoTransformation extends CircleTransform {

    @Override
    public String key() {
        return "profilePhoto";
    }
}
