/*
 * Lets an ez-vcard reader turn each X-ANDROID-CUSTOM line into an AndroidCustomField rather than a
 * generic extended property.
 */
package tr.gov.dorvonia.ibbkarekod.utils;

import ezvcard.io.scribe.StringPropertyScribe;
import ezvcard.property.TextProperty;

/**
 * Reads the X-ANDROID-CUSTOM lines that Android's contact export writes into a typed property.
 */
public class AndroidCustomFieldScribe extends StringPropertyScribe<AndroidCustomFieldScribe.AndroidCustomField> {

    public static class AndroidCustomField extends TextProperty {
        public AndroidCustomField(String value) {
            super(value);
        }
    }

    public AndroidCustomFieldScribe() {
        super(AndroidCustomField.class, "X-ANDROID-CUSTOM");
    }

    @Override
    protected AndroidCustomField _parseValue(String value) {
        // The raw text value is kept unchanged; no sub-fields are split out of it.
        return new AndroidCustomField(value);
    }
}
