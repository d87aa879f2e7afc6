// Stand-in for the data-binding runtime's DataBindingComponent (not served).
package j.l;

public interface f {
}
