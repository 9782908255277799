uniform mat4 uMVPMatrix;
uniform mat4 uMMatrix;
uniform vec3 uLightLocation;
uniform vec3 uCamera;
uniform vec4 uAmbient;
uniform vec4 uDiffuse;
attribute vec3 aPosition;
attribute vec3 aNormal;
attribute vec4 aColor;
varying vec4 vColor;
void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    vec3 normal = normalize((uMMatrix * vec4(aNormal, 0.0)).xyz);
    vec3 toLight = normalize(uLightLocation - (uMMatrix * vec4(aPosition, 1.0)).xyz);
    float lambert = max(dot(normal, toLight), 0.0);
    vColor = vec4(aColor.rgb * (uAmbient.rgb + uDiffuse.rgb * lambert), aColor.a);
}
