#!/usr/bin/env bash
# Build step before compile: puts each AAR's classes on the class path, then has aapt make R and the
# resource APK from src/main/res and the AARs' res/, and tells Robolectric where they are.
set -euo pipefail
target=$(cd "${1:-target}" 2>/dev/null && pwd || { mkdir -p "${1:-target}" && cd "${1:-target}" && pwd; })
base=$(pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=() packages=(com.solrotro.libguomao)
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar) dir="$target/aar/$name"
  # androidx.test's classes serve the tests alone
  case $name in *.monitor-*|*.espresso-*) out=test-classes ;; *) out=classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$target/$out" || [ $? = 11 ]; }
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
# the stand-in server's https key: self-signed for the host names the code calls with https; the
# runs trust it through javax.net.ssl.trustStore (the same file)
[ -f "$target/standin-tls.p12" ] || keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=web.shop.example -ext SAN=dns:web.shop.example,dns:api.server.example,dns:api.example -storetype PKCS12 \
  -keystore "$target/standin-tls.p12" -storepass standin -keypass standin >/dev/null
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.guomao.cwtc
PROPS
