/* STAND-IN for the animation queue's directions (see j.a.a_2). */
package j.a.b;

public enum c_2 {
    LEFT
}
