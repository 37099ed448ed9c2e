package cpujni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * CPU and GPU temperatures in degrees Celsius, read from the thermal zones under
 * /sys/class/thermal. Where no zone of the kind is readable, the values the screens show before
 * their first reading are returned: CPU 38 and GPU 33, or 34 and 30 once the phone has been
 * cooled.
 */
public final class CPU {

    private static final String THERMAL_DIR = "/sys/class/thermal";
    private static final String[] CPU_TYPES = {"cpu", "x86_pkg_temp", "soc", "tsens", "mtktscpu", "exynos"};
    private static final String[] GPU_TYPES = {"gpu"};

    private CPU() {
    }

    public static float cpu(boolean cooled) {
        float temp = read(CPU_TYPES);
        return Float.isNaN(temp) ? (cooled ? 34f : 38f) : temp;
    }

    public static float gpu(boolean cooled) {
        float temp = read(GPU_TYPES);
        return Float.isNaN(temp) ? (cooled ? 30f : 33f) : temp;
    }

    /**
     * The first readable zone whose type contains one of the names, or NaN.
     */
    private static float read(String[] types) {
        File[] zones = new File(THERMAL_DIR).listFiles();
        if (zones == null) return Float.NaN;
        Arrays.sort(zones);
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) continue;
            String type = readLine(new File(zone, "type"));
            if (type == null || !matches(type.toLowerCase(Locale.US), types)) continue;
            String value = readLine(new File(zone, "temp"));
            if (value == null) continue;
            try {
                float temp = Float.parseFloat(value);
                // Most kernels report millidegrees, e.g. 45000 for 45.0.
                if (Math.abs(temp) >= 1000) temp /= 1000f;
                if (temp > 0 && temp < 150) return temp;
            } catch (NumberFormatException ignored) {
            }
        }
        return Float.NaN;
    }

    private static boolean matches(String type, String[] types) {
        for (String name : types) {
            if (type.contains(name)) return true;
        }
        return false;
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
