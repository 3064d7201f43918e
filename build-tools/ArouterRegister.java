// Run by arouter-routes.sh (process-classes): what ARouter's arouter-register Gradle plugin does at
// build time. ARouter finds its route tables by scanning the app's dex files, which a JVM cannot
// do; with the plugin, LogisticsCenter.loadRouterMap() instead calls register(name) for each
// generated table class (ARouter$$Root$$*, ARouter$$Providers$$*, ARouter$$Interceptors$$*).
// Usage: java -cp asm.jar ArouterRegister.java CLASSES_DIR
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds the ARouter route-table registration calls to the compiled LogisticsCenter.class that sits
 * in CLASSES_DIR.
 */
public class ArouterRegister {

    /**
     * This first collects the table names, then rewrites loadRouterMap. Nothing checks for calls
     * added by an earlier run, so each run on the same class file adds one more set of register
     * calls.
     */
    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        File center = new File(classes, "com/alibaba/android/arouter/core/LogisticsCenter.class");
        File[] tables = new File(classes, "com/alibaba/android/arouter/routes").listFiles();
        List<String> names = new ArrayList<>();
        // When the routes folder is missing, listFiles returns null. That gives an empty name
        // list, and loadRouterMap is rewritten with no calls added.
        for (File table : tables == null ? new File[0] : tables) {
            String name = table.getName();
            // The suffix allows letters, digits and underscores but no further "$", so inner or
            // nested classes of a table never match.
            if (name.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[A-Za-z0-9_]+\\.class")) {
                // Cuts ".class" (6 characters), so "ARouter$$Root$$app.class" becomes
                // "com.alibaba.android.arouter.routes.ARouter$$Root$$app". The names follow
                // listFiles order, which is not sorted.
                names.add("com.alibaba.android.arouter.routes." + name.substring(0, name.length() - 6));
            }
        }
        ClassReader reader = new ClassReader(Files.readAllBytes(center.toPath()));
        // Passing the reader lets methods that are not changed be copied as they are. With flag 0
        // the writer computes neither frames nor maximum stack, which is why visitMaxs is
        // overridden below.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                // The match is on name only, so every overload called loadRouterMap would get the
                // calls too.
                if (!name.equals("loadRouterMap")) {
                    return mv;
                }
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // The calls go before each void RETURN, so every normal exit of
                        // loadRouterMap registers all tables. An exit by an exception thrown out
                        // of it runs none of them.
                        if (opcode == Opcodes.RETURN) {
                            for (String table : names) {
                                // LDC pushes the class name and INVOKESTATIC register(String) pops
                                // it, so the stack is empty again at the RETURN.
                                super.visitLdcInsn(table);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                        "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int maxStack, int maxLocals) {
                        // The added LDC needs one stack slot. Because the writer computes no
                        // maximum, the declared value must be at least 1.
                        super.visitMaxs(Math.max(maxStack, 1), maxLocals);
                    }
                };
            }
        }, 0);
        // Overwrites the class file in place.
        Files.write(center.toPath(), writer.toByteArray());
        System.out.println("arouter-register: loadRouterMap registers " + names);
    }
}
