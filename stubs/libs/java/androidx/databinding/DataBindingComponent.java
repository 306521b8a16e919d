// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler
// normally generates into the app; the generated bindings in the source only pass it around.
package androidx.databinding;

public interface DataBindingComponent {
}
