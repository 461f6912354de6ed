package picker.services;

/** What S3ClientSupplier kind 0 creates; the app calls no member of it. */
public final class PickerService {
}
