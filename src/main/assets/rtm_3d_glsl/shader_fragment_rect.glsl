precision mediump float;
uniform sampler2D sTexture;
uniform int uUseDiscard;
varying vec2 vTexCoor;
void main() {
    vec4 color = texture2D(sTexture, vTexCoor);
    if (uUseDiscard == 1 && color.a < 0.05) {
        discard;
    }
    gl_FragColor = color;
}
