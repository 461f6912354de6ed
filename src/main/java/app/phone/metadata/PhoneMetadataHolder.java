/*
 * Exposes one eagerly created static instance holding three loader objects; the third is built
 * with the resource path of the phone-number metadata and a zero argument. Because instance is set
 * when the class initialises, all three exist as soon as PhoneMetadataHolder is first used.
 */
package app.phone.metadata;

import D6.b_2;

import E6.f_2;

import java.util.concurrent.ConcurrentHashMap;

public final class PhoneMetadataHolder {
    public static final PhoneMetadataHolder instance = new PhoneMetadataHolder();
    public final b_2 metadataLoader = new b_2(0);
    public final D6.a_2 defaultLoader = new D6.a_2();
    public final f_2 phoneMetadataLoader = new f_2("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto", 0);

    public PhoneMetadataHolder() {
        // The remaining metadata sources are created but not kept.
        new E6.a_2();
        new ConcurrentHashMap<>();
        "/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto".concat("_");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        "/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto".concat("_");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }
}
