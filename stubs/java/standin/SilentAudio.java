// Stand-in for the phone's audio device where the machine has none: a javax.sound mixer whose Clips play in silence,
// for their real length, and report START and STOP to their listeners as a sound card's would. MicroEmulator's media
// players take their Clips from it; a machine with a sound card keeps using its own mixers first.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class SilentAudio extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Silent", "standin", "A sound card that plays in silence", "1") {
    };
    private static final Line.Info CLIP = new Line.Info(Clip.class);
    /** How many times a sound has started playing: what a test hears of the speaker. */
    public static int clipsStarted;

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO) {
            throw new IllegalArgumentException("not this provider's mixer");
        }
        return (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class[] {Mixer.class}, new InvocationHandler() {
            public Object invoke(Object mixer, Method m, Object[] args) {
                String name = m.getName();
                if (name.equals("getMixerInfo")) {
                    return INFO;
                } else if (name.equals("getLineInfo")) {
                    return new Line.Info(Mixer.class);
                } else if (name.equals("getSourceLineInfo")) {
                    return args == null || CLIP.matches((Line.Info) args[0]) ? new Line.Info[] {CLIP} : new Line.Info[0];
                } else if (name.equals("getTargetLineInfo") || name.equals("getSourceLines") || name.equals("getTargetLines")) {
                    return name.endsWith("Info") ? (Object) new Line.Info[0] : new Line[0];
                } else if (name.equals("isLineSupported")) {
                    return Boolean.valueOf(((Line.Info) args[0]).getLineClass() == Clip.class);
                } else if (name.equals("getLine")) {
                    if (((Line.Info) args[0]).getLineClass() != Clip.class) {
                        throw new IllegalArgumentException("only Clips here");
                    }
                    return Proxy.newProxyInstance(Clip.class.getClassLoader(), new Class[] {Clip.class}, new SilentClip());
                } else if (name.equals("getMaxLines")) {
                    return Integer.valueOf(-1);
                }
                return defaultAnswer(m);
            }
        });
    }

    static Object defaultAnswer(Method m) {
        Class type = m.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return Integer.valueOf(0);
        } else if (type == long.class) {
            return Long.valueOf(0);
        } else if (type == float.class) {
            return Float.valueOf(0);
        } else if (type.isArray()) {
            return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
        }
        return null;
    }

    /** One Clip: holds its sound's length, plays it out in time, and tells its listeners. */
    static final class SilentClip implements InvocationHandler {
        private final Vector listeners = new Vector();
        private long lengthMicros;
        private long startedAt = -1;
        private long position;
        private boolean open;

        public synchronized Object invoke(final Object clip, Method m, Object[] args) throws Exception {
            String name = m.getName();
            if (name.equals("open") && args != null && args[0] instanceof AudioInputStream) {
                AudioInputStream in = (AudioInputStream) args[0];
                lengthMicros = (long) (in.getFrameLength() * 1000000L / in.getFormat().getFrameRate());
                open = true;
            } else if (name.equals("isOpen")) {
                return Boolean.valueOf(open);
            } else if (name.equals("close")) {
                halt(clip);
                open = false;
            } else if (name.equals("addLineListener")) {
                listeners.addElement(args[0]);
            } else if (name.equals("removeLineListener")) {
                listeners.removeElement(args[0]);
            } else if (name.equals("start") || name.equals("loop")) {
                if (startedAt < 0) {
                    startedAt = System.currentTimeMillis();
                    clipsStarted++;
                    send(clip, LineEvent.Type.START);
                    final long playFor = (lengthMicros - position) / 1000;
                    final long run = startedAt;
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(playFor);
                            } catch (InterruptedException e) {
                            }
                            synchronized (SilentClip.this) {
                                if (startedAt == run) {
                                    halt(clip);
                                    position = 0;
                                }
                            }
                        }
                    }.start();
                }
            } else if (name.equals("stop")) {
                halt(clip);
            } else if (name.equals("isRunning") || name.equals("isActive")) {
                return Boolean.valueOf(startedAt >= 0);
            } else if (name.equals("getMicrosecondPosition")) {
                return Long.valueOf(startedAt < 0 ? position : position + (System.currentTimeMillis() - startedAt) * 1000);
            } else if (name.equals("setMicrosecondPosition")) {
                position = Math.min(((Long) args[0]).longValue(), lengthMicros);
            } else if (name.equals("getMicrosecondLength")) {
                return Long.valueOf(lengthMicros);
            } else if (name.equals("getLineInfo")) {
                return CLIP;
            } else if (name.equals("equals")) {
                return Boolean.valueOf(clip == args[0]);
            } else if (name.equals("hashCode")) {
                return Integer.valueOf(System.identityHashCode(clip));
            } else if (name.equals("toString")) {
                return "silent clip";
            }
            return defaultAnswer(m);
        }

        private void halt(Object clip) {
            if (startedAt >= 0) {
                position = Math.min(lengthMicros, position + (System.currentTimeMillis() - startedAt) * 1000);
                startedAt = -1;
                send(clip, LineEvent.Type.STOP);
            }
        }

        private void send(Object clip, LineEvent.Type type) {
            for (int i = 0; i < listeners.size(); i++) {
                ((LineListener) listeners.elementAt(i)).update(new LineEvent((Line) clip, type, position));
            }
        }
    }
}
