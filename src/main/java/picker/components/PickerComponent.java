package picker.components;

/** What SwitchSupplier kind 0 creates; the app calls no member of it. */
public final class PickerComponent {
}
